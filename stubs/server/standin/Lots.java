// Part of the stand-in server (see StandInServer): a lot's detail, photos, EV chargers, bookmarks' lots, filters and edit requests.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps in-memory details for each server's lots and serves them through routes that install
 * registers on the StandInServer: a lot's detail sheet, its tickets, view counts and multipart
 * edit requests. install also seeds sample lots. of keeps one Lots per server in a weak map, so
 * install and later callers share the same details, views and editRequests. shown decides whether
 * a pin appears for the request's query. A shared lot is always shown. An EV station is hidden
 * when evMode is false, and is otherwise matched against the sent charger types and companies. Any
 * other lot is matched by its kind against the "filter" list.
 */
public final class Lots {

    /** What the server holds about a lot beyond its pin (StandInServer.Lot). */
    public static final class Detail {
        /** Owner (1 public, 2 private) and kind code (1-4 a lot, 13 open to all), as PoiTypeFlag reads them. */
        public final int category;
        public final int operationSeq;
        public final String address;
        public final String phone;
        public final String url;
        public final String operationTime;
        public final String comment;
        public final List<String> photos = new CopyOnWriteArrayList<>();
        public final List<String> options = new CopyOnWriteArrayList<>();
        /** The tickets on sale (ParkinglotTicket's fields). */
        public final List<Map<String, Object>> tickets = new CopyOnWriteArrayList<>();
        /** The EV chargers' spots (EvSpot's fields); a lot with any is an EV station. */
        public final List<Map<String, Object>> evSpots = new CopyOnWriteArrayList<>();

        Detail(int category, int operationSeq, String address, String phone, String url, String operationTime, String comment) {
            this.category = category;
            this.operationSeq = operationSeq;
            this.address = address;
            this.phone = phone;
            this.url = url;
            this.operationTime = operationTime;
            this.comment = comment;
        }
    }

    private static final Map<StandInServer, Lots> BY_SERVER = new WeakHashMap<>();
    private static final Map<String, String> CHARGER_TYPES = new LinkedHashMap<>();
    private static final Map<Long, String> COMPANIES = new LinkedHashMap<>();

    static {
        CHARGER_TYPES.put("11", "AC완속");
        CHARGER_TYPES.put("21", "DC차데모");
        CHARGER_TYPES.put("31", "DC콤보");
        CHARGER_TYPES.put("41", "AC3상");
        COMPANIES.put(1L, "환경부");
        COMPANIES.put(2L, "한국전력");
        COMPANIES.put(3L, "에버온");
    }

    private final StandInServer server;
    public final Map<Long, Detail> details = new ConcurrentHashMap<>();
    /** The edit requests (POST /feedback) in arrival order: their text parts and photo sizes. */
    public final List<Map<String, Object>> editRequests = new CopyOnWriteArrayList<>();
    /** How often each lot's sheet was logged as viewed (GET /logging/parkinglot/{seq}). */
    public final Map<Long, Integer> views = new ConcurrentHashMap<>();

    private Lots(StandInServer server) {
        this.server = server;
    }

    /** The lots' state of that server. */
    public static synchronized Lots of(StandInServer server) {
        return BY_SERVER.computeIfAbsent(server, Lots::new);
    }

    static void install(StandInServer server) {
        Lots lots = of(server);
        lots.samples();
        server.route("GET", "/poi/pins/P/{seq}", lots::detail);
        server.route("GET", "/ticket/list", call -> {
            Detail detail = lots.details.get((long) StandInServer.number(call.query, "parkinglotSeq"));
            call.data(Map.of("tickets", detail == null ? List.of() : detail.tickets));
        });
        server.route("GET", "/api_2_0/logging/parkinglot/{seq}", call -> {
            lots.views.merge(Long.parseLong(call.vars.get("seq")), 1, Integer::sum);
            call.result(null);
        });
        server.route("POST", "/api_2_0/feedback", lots::editRequest);
    }

    private void samples() {
        Detail lot = add(101, 1, 1, "서울 중구 세종대로 40", "02-2133-0101", "www.example.com/parking/101", "평일 09:00~21:00", "지하 2층까지 운영합니다.");
        lot.photos.addAll(List.of("/photos/101-1.jpg", "/photos/101-2.jpg"));
        lot.options.addAll(List.of("CCTV", "장애인주차"));
        lot = add(102, 2, 1, "서울 중구 남대문시장4길 21", "02-753-0102", null, "24시간", null);
        lot.photos.add("/photos/102-1.jpg");
        lot.tickets.add(ticket(10201, "당일권", 1, 1, "당일권", 12000, true, false, "오늘", "09:00~22:00", ""));
        lot.tickets.add(ticket(10202, "월정기권", 3, 10000, "월정기권", 150000, true, false, "매월", "00:00~24:00", ""));
        lot.tickets.add(ticket(10203, "야간권", 2, 1, "야간권", 8000, false, false, "", "", "내일 18:00부터 구매 가능"));
        add(103, 2, 2, "서울 중구 퇴계로 54", "02-318-0103", null, "평일 07:00~23:00", null);
        lot = add(104, 2, 1, "서울 중구 한강대로 405", "1544-0104", "https://www.example.com/parking/104", "24시간", null);
        lot.tickets.add(ticket(10401, "3시간권", 4, 1, "시간권", 9000, true, false, "오늘", "00:00~24:00", ""));
        lot = add(105, 1, 14, "서울 중구 세종대로 110", null, null, "24시간", null);
        lot.evSpots.add(spot(10501, 1, "지하 1층", charger(1, "11"), charger(2, "21", "31")));
        lot.evSpots.add(spot(10502, 2, "지상 주차장", charger(3, "31")));
    }

    private Detail add(long seq, int category, int operationSeq, String address, String phone, String url, String hours, String comment) {
        Detail detail = new Detail(category, operationSeq, address, phone, url, hours, comment);
        details.put(seq, detail);
        return detail;
    }

    private static Map<String, Object> ticket(long couponSeq, String name, long typeSeq, long typeGroup, String typeName, int price,
                                              boolean open, boolean soldOut, String dateLabel, String timeLabel, String nextTimeLabel) {
        Map<String, Object> ticket = new LinkedHashMap<>();
        ticket.put("couponSeq", couponSeq);
        ticket.put("couponName", name);
        ticket.put("couponTypeSeq", typeSeq);
        ticket.put("couponTypeGroup", typeGroup);
        ticket.put("couponTypeName", typeName);
        ticket.put("price", price);
        ticket.put("isSoldOut", soldOut);
        ticket.put("isOpen", open);
        ticket.put("usingDateLabel", dateLabel);
        ticket.put("usingTimeLabel", timeLabel);
        ticket.put("nextTimeLabel", nextTimeLabel);
        return ticket;
    }

    @SafeVarargs
    private static Map<String, Object> spot(long seq, long companySeq, String location, Map<String, Object>... chargers) {
        Map<String, Object> spot = new LinkedHashMap<>();
        spot.put("evSpotSeq", seq);
        spot.put("evCompanySeq", companySeq);
        spot.put("evCompanyName", COMPANIES.get(companySeq));
        spot.put("evLocation", location);
        spot.put("evChargerCount", String.valueOf(chargers.length));
        spot.put("evChargers", Arrays.asList(chargers));
        return spot;
    }

    private static Map<String, Object> charger(long seq, String... typeCodes) {
        List<Map<String, Object>> types = new ArrayList<>();
        boolean rapid = false;
        for (String code : typeCodes) {
            types.add(Map.of("code", code, "name", CHARGER_TYPES.get(code)));
            rapid |= !code.equals("11");
        }
        Map<String, Object> charger = new LinkedHashMap<>();
        charger.put("evChargerSeq", seq);
        charger.put("evTypes", types);
        charger.put("evHasSlow", !rapid);
        charger.put("evKwSlow", rapid ? "" : "7");
        charger.put("evHasRapid", rapid);
        charger.put("evKWRapid", rapid ? "50" : "");
        return charger;
    }

    /** The lot's price for each duration of the map's time filter (minutes as text). */
    public Map<String, Integer> calcPrice(StandInServer.Lot lot) {
        Map<String, Integer> prices = new LinkedHashMap<>();
        for (int minutes : new int[]{30, 60, 120, 180}) {
            prices.put(String.valueOf(minutes), lot.pricePerHour * minutes / 60);
        }
        return prices;
    }

    public boolean isEvStation(StandInServer.Lot lot) {
        Detail detail = details.get(lot.seq);
        return detail != null && !detail.evSpots.isEmpty();
    }

    /**
     * Whether the pin request's filter (beside the map's modes) shows the lot: a parking lot of one
     * of the kinds in "filter" (none: all kinds), and EV stations only in evMode, with a charger of
     * one of evChargerTypes and a spot of one of evCompanys when those are sent.
     */
    public boolean shown(StandInServer.Lot lot, Map<String, String> q) {
        Detail detail = details.get(lot.seq);
        if (lot.shared) {
            return true;
        }
        if (isEvStation(lot)) {
            if (!Boolean.parseBoolean(q.getOrDefault("evMode", "true"))) {
                return false;
            }
            List<String> types = list(q.get("evChargerTypes"));
            List<String> companies = list(q.get("evCompanys"));
            return detail.evSpots.stream().anyMatch(spot -> (companies.isEmpty() || companies.contains(String.valueOf(spot.get("evCompanySeq"))))
                    && ((List<?>) spot.get("evChargers")).stream().flatMap(c -> ((List<?>) ((Map<?, ?>) c).get("evTypes")).stream())
                    .anyMatch(type -> types.isEmpty() || types.contains(((Map<?, ?>) type).get("code"))));
        }
        List<String> kinds = new ArrayList<>(list(q.get("filter")));
        kinds.retainAll(List.of("public", "private", "partner", "open"));
        String kind = lot.partner ? "partner" : detail == null ? "public" : detail.operationSeq == 13 ? "open" : detail.category == 2 ? "private" : "public";
        return kinds.isEmpty() || kinds.contains(kind);
    }

    private static List<String> list(String joined) {
        return joined == null || joined.isEmpty() ? List.of() : Arrays.asList(joined.split(","));
    }

    /** GET /v5/filter's evFilter: the charger types and companies the map can filter by. */
    public Map<String, Object> evFilter() {
        List<Map<String, Object>> types = new ArrayList<>();
        CHARGER_TYPES.forEach((code, name) -> types.add(Map.of("code", code, "name", name)));
        List<Map<String, Object>> companies = new ArrayList<>();
        COMPANIES.forEach((seq, name) -> companies.add(Map.of("evCompanySeq", seq, "name", name)));
        return Map.of("evChargerTypes", types, "evCompanys", companies);
    }

    private StandInServer.Lot lot(long seq) {
        return server.lots.stream().filter(lot -> lot.seq == seq).findFirst().orElse(null);
    }

    /** GET poi/pins/P/{seq}: ParkinglotDetailResult. */
    private void detail(Call call) throws java.io.IOException {
        long seq = Long.parseLong(call.vars.get("seq"));
        StandInServer.Lot lot = lot(seq);
        Detail detail = details.get(seq);
        if (lot == null || detail == null) {
            call.error(404, 404, "주차장 정보가 없습니다.");
            return;
        }
        List<Map<String, Object>> photos = new ArrayList<>();
        for (String photo : detail.photos) {
            photos.add(Map.of("width", 640, "height", 480, "file_name", server.url() + photo, "thumbnail", server.url() + photo));
        }
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("category", detail.category);
        basic.put("operationSeq", detail.operationSeq);
        basic.put("isPartner", lot.partner);
        basic.put("isAutopay", false);
        basic.put("calcPrices", calcPrice(lot));
        basic.put("qty", 1);
        basic.put("url", detail.url);
        basic.put("name", lot.name);
        basic.put("phone", detail.phone);
        basic.put("photos", photos);
        basic.put("options", detail.options);
        basic.put("address", detail.address);
        basic.put("newAddress", detail.address);
        basic.put("comment", detail.comment);
        basic.put("latitude", lot.latitude);
        basic.put("longitude", lot.longitude);
        basic.put("operationTime", detail.operationTime);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("seq", seq);
        result.put("type", "P");
        result.put("basic", basic);
        result.put("openFree", Map.of("isFree", false, "isClosed", false, "operationTime", detail.operationTime));
        result.put("times", List.of(section("운영시간", "운영", detail.operationTime)));
        result.put("prices", List.of(section("주차요금", "1시간", String.format("%,d원", lot.pricePerHour))));
        result.put("evStation", detail.evSpots.isEmpty() ? null : Map.of("evStationSeq", seq, "evSpots", detail.evSpots));
        result.put("modifyDate", "2024-05-20 10:00:00");
        result.put("isEventUpdatingParkingLotInfo", false);
        result.put("isCarWash", false);
        call.data(result);
    }

    private static Map<String, Object> section(String title, String key, String value) {
        return Map.of("title", title, "contents", List.of(Map.of("key", key, "value", value)));
    }

    /** POST /feedback (multipart): an edit request or new photos for a lot the server holds. */
    private void editRequest(Call call) throws java.io.IOException {
        Map<String, byte[]> parts = call.parts();
        byte[] seq = parts.get("parkinglotSeq");
        if (seq == null || !details.containsKey(Long.parseLong(new String(seq, StandardCharsets.UTF_8).replace("\"", "")))) {
            call.resultCode(404, "주차장 정보가 없습니다.", null);
            return;
        }
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("userSeq", call.query.get("userSeq"));
        parts.forEach((name, value) -> request.put(name, name.startsWith("photo") ? (Object) value.length : new String(value, StandardCharsets.UTF_8)));
        editRequests.add(request);
        call.result(null);
    }
}
