// Part of the stand-in server (see StandInServer): the partner map, shared lots with their schedules, settlements and widgets.
package standin;

import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class Partners {

    private static final Map<StandInServer, Partners> BY_SERVER = new WeakHashMap<>();

    private final StandInServer server;
    /** A ticket's notices (ParkinglotTicketDetail's notice, notice2, enteringNotice), by couponSeq. */
    public final Map<Long, Map<String, String>> ticketNotices = new ConcurrentHashMap<>();

    /**
     * Each user's settlement lines for their shared lots' use (SettlementDetail's fields), by user
     * seq; the settlement period is the current month.
     */
    public final Map<Long, List<Map<String, Object>>> settlements = new ConcurrentHashMap<>();
    /** The City Pass DID each user connected (POST /v5/seldalix/connect), by user seq. */
    public final Map<Long, String> cityPassDids = new ConcurrentHashMap<>();
    /** Each user's shared lots (ParkingLot's fields), by user seq. */
    public final Map<Long, List<Map<String, Object>>> sharedLots = new ConcurrentHashMap<>();
    /** Each shared lot's sharing times (Times' fields; day is Calendar's, 1 Sunday to 7 Saturday), by shareSeq. */
    public final Map<Long, List<Map<String, Object>>> sharedTimes = new ConcurrentHashMap<>();
    /** Each shared lot's operating hours, the window its times may use (ResidentUseTime's fields), by shareSeq. */
    public final Map<Long, Map<String, Object>> useTimes = new ConcurrentHashMap<>();
    /** The cars now parked in each shared lot (ParkingLotUsing's fields), by shareSeq. */
    public final Map<Long, List<Map<String, Object>>> usings = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong nextSeq = new java.util.concurrent.atomic.AtomicLong(300);
    /** The cities (City's siSeq, siName) and their districts (Gu's guSeq, guName, and siSeq). */
    public final List<Map<String, Object>> cities = new java.util.concurrent.CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> districts = new java.util.concurrent.CopyOnWriteArrayList<>();
    /**
     * The districts' resident-priority lots and whom each is allotted to: guSeq, type (LOT, or
     * SECTION with a sectionLabel), parkinglotNum, carNum and the holder's birth (yyMMdd).
     */
    public final List<Map<String, Object>> allotments = new java.util.concurrent.CopyOnWriteArrayList<>();

    private Partners(StandInServer server) {
        this.server = server;
        ticketNotices.put(10201L, Map.of("notice", "입차 후 24시까지 이용할 수 있습니다.", "notice2", "재입차할 수 없습니다.",
                "enteringNotice", "입구에서 차량번호를 확인합니다."));
        List<Map<String, Object>> lines = new java.util.concurrent.CopyOnWriteArrayList<>();
        lines.add(settlement(9001, "회현동 거주자우선주차 공유", 4500, LocalDate.now().withDayOfMonth(1) + " 09:00", 125));
        lines.add(settlement(9002, "회현동 거주자우선주차 공유", 1800, LocalDate.now().withDayOfMonth(1) + " 18:30", 45));
        lines.add(settlement(9003, "공유 취소 수수료", -500, LocalDate.now().withDayOfMonth(1) + " 20:00", 0));
        settlements.put(1L, lines);
        Map<String, Object> lot = new LinkedHashMap<>();
        lot.put("shareSeq", 201L);
        lot.put("category", 1);
        lot.put("name", "회현동 공유주차장");
        lot.put("parkinglotNum", "회현-12");
        lot.put("residentParkinglotNum", "12");
        lot.put("carNum", "12가3456");
        lot.put("address", "서울 중구 회현동1가 100");
        lot.put("latitude", "37.5583");
        lot.put("longitude", "126.9772");
        lot.put("status", 2);
        lot.put("isUsing", true);
        lot.put("comment", "지하 1층 입구 옆입니다.");
        lot.put("regDate", LocalDate.now().withDayOfMonth(1).toString());
        sharedLots.put(1L, new java.util.concurrent.CopyOnWriteArrayList<>(List.of(lot)));
        List<Map<String, Object>> times = new java.util.concurrent.CopyOnWriteArrayList<>();
        for (int day = 2; day <= 6; day++) {
            times.add(time(nextSeq.incrementAndGet(), day, "09:00", "18:00", 1));
        }
        sharedTimes.put(201L, times);
        useTimes.put(201L, hours());
        cities.add(Map.of("siSeq", 1L, "siName", "서울특별시"));
        cities.add(Map.of("siSeq", 2L, "siName", "부산광역시"));
        districts.add(Map.of("siSeq", 1L, "guSeq", 11L, "guName", "중구"));
        districts.add(Map.of("siSeq", 1L, "guSeq", 12L, "guName", "종로구"));
        districts.add(Map.of("siSeq", 2L, "guSeq", 21L, "guName", "해운대구"));
        allotments.add(Map.of("guSeq", 11L, "type", "LOT", "parkinglotNum", "회현-12", "sectionLabel", "회현동 2구역", "carNum", "12가3456", "birth", "900101"));
        allotments.add(Map.of("guSeq", 11L, "type", "SECTION", "parkinglotNum", "회현-14", "sectionLabel", "회현동 3구간", "carNum", "12가3456", "birth", "900101"));
        usings.put(201L, new java.util.concurrent.CopyOnWriteArrayList<>(List.of(Map.of("parkingSeq", 7001L, "carNum", "34나5678",
                "phone", "010-2222-3333", "startTime", LocalDate.now() + " 09:00", "endTime", LocalDate.now() + " 11:00"))));
    }

    private static Map<String, Object> time(long seq, int day, String start, String end, int status) {
        Map<String, Object> time = new LinkedHashMap<>();
        time.put("sharedTimeSeq", seq);
        time.put("day", day);
        time.put("startTime", start);
        time.put("endTime", end);
        time.put("status", status);
        return time;
    }

    private static Map<String, Object> settlement(long seq, String name, int amount, String startedAt, int minutes) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("sSeq", seq);
        line.put("settlementName", name);
        line.put("totalAmount", Math.abs(amount));
        line.put("settlementAmount", amount);
        line.put("parkingStartedAt", startedAt);
        line.put("parkingUsingMinute", minutes);
        return line;
    }

    /** The partner area's state of that server. */
    public static synchronized Partners of(StandInServer server) {
        return BY_SERVER.computeIfAbsent(server, Partners::new);
    }

    static void install(StandInServer server) {
        Partners partners = of(server);
        server.route("GET", "/ticket/settlement", partners::settlementDetails);
        server.route("GET", "/ticket/settlement/summary", partners::settlementSummary);
        server.route("GET", "/poi/filter", partners::ticketTypes);
        server.route("GET", "/ticket/{couponSeq}", partners::ticketDetail);
        server.route("POST", "/v5/seldalix/connect", partners::connectCityPass);
        server.route("GET", "/api_2_0/parkinglot", call -> {
            Accounts.User user = sessionUser(call);
            if (user != null) {
                call.result(partners.sharedLots.getOrDefault(user.seq, List.of()));
            }
        });
        server.route("GET", "/api_2_0/parkinglot/using", call -> {
            Map<String, Object> lot = partners.ownLot(call, call.query.get("shareSeq"));
            if (lot != null) {
                call.result(partners.usings.getOrDefault((Long) lot.get("shareSeq"), List.of()));
            }
        });
        server.route("GET", "/api_2_0/postcode/si", call -> call.result(partners.cities));
        server.route("GET", "/api_2_0/postcode/gu", call -> call.result(partners.districts.stream()
                .filter(gu -> gu.get("siSeq").toString().equals(call.query.get("siSeq"))).toList()));
        server.route("GET", "/api_2_0/parkinglot/resident", call -> {
            List<Map<String, Object>> lots = partners.allottedLots(call, call.query);
            if (lots != null) {
                call.result(lots.stream().map(lot -> Map.of("isExist", partners.sharedLot(lot.get("parkinglotNum")) != null, "type", lot.get("type"),
                        "parkinglotNum", lot.get("parkinglotNum"), "sectionLabel", lot.get("sectionLabel"))).toList());
            }
        });
        server.route("POST", "/api_2_0/parkinglot/resident", partners::registerResidentLot);
        server.route("GET", "/api_2_0/parkinglot/{shareSeq}", call -> {
            Map<String, Object> lot = partners.ownLot(call, call.vars.get("shareSeq"));
            if (lot != null) {
                call.result(lot);
            }
        });
        server.route("DELETE", "/api_2_0/parkinglot/{shareSeq}", partners::deleteLot);
        server.route("POST", "/api_2_0/parkinglot/private", partners::registerPrivateLot);
        server.route("POST", "/api_2_0/parkinglot", partners::updateLot);
        server.route("GET", "/v5/times", partners::times);
        server.route("POST", "/api_2_0/time", partners::saveTimes);
    }

    /** A lot's operating hours (its week's use window, in which its owner sets sharing times): every day from 07:00 to 24:00. */
    private static Map<String, Object> hours() {
        Map<String, Object> hours = new LinkedHashMap<>();
        for (String day : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
            hours.put(day + "StartTime", "07:00");
            hours.put(day + "EndTime", "24:00");
        }
        return hours;
    }

    /** The user's shared lot of that shareSeq; else the answer is sent (401 without a session, 404 for another's lot). */
    private Map<String, Object> ownLot(Call call, String shareSeq) throws IOException {
        Accounts.User user = sessionUser(call);
        if (user == null) {
            return null;
        }
        for (Map<String, Object> lot : sharedLots.getOrDefault(user.seq, List.of())) {
            if (String.valueOf(lot.get("shareSeq")).equals(shareSeq)) {
                return lot;
            }
        }
        call.resultCode(404, "공유주차장 정보가 없습니다.", null);
        return null;
    }

    /** DELETE parkinglot/{shareSeq}: the lot, its times and uses are gone; not while a car is parked in it. */
    private void deleteLot(Call call) throws IOException {
        Map<String, Object> lot = ownLot(call, call.vars.get("shareSeq"));
        if (lot == null) {
            return;
        }
        long shareSeq = (Long) lot.get("shareSeq");
        if (!usings.getOrDefault(shareSeq, List.of()).isEmpty()) {
            call.resultCode(409, "이용 중인 차량이 있어 삭제할 수 없습니다.", null);
            return;
        }
        sharedLots.get(call.user().seq).remove(lot);
        sharedTimes.remove(shareSeq);
        call.result(null);
    }

    /** A text part of a Retrofit 1 multipart body (sent as a JSON string), or null. */
    private String text(Map<String, byte[]> parts, String name) {
        byte[] value = parts.get(name);
        if (value == null) {
            return null;
        }
        String text = new String(value, java.nio.charset.StandardCharsets.UTF_8);
        return text.startsWith("\"") ? server.gson.fromJson(text, String.class) : text;
    }

    /** The photo parts (photo, photo1 to photo3) kept as the lot's photos, served from the server. */
    private void keepPhotos(Map<String, Object> lot, Map<String, byte[]> parts) {
        @SuppressWarnings("unchecked")
        Map<String, Object> photos = (Map<String, Object>) lot.computeIfAbsent("_photos", k -> new LinkedHashMap<String, Object>());
        for (String name : new String[]{"photo", "photo1", "photo2", "photo3"}) {
            if (parts.containsKey(name) && parts.get(name).length > 0) {
                String path = "/photos/share/" + lot.get("shareSeq") + "/" + name + ".jpg";
                photos.put(name, Map.of("file_name", server.url() + path, "thumbnail", server.url() + path, "width", "640", "height", "480"));
            }
        }
    }

    /** POST parkinglot/private (multipart): a private lot registered for sharing, with its photos. */
    private void registerPrivateLot(Call call) throws IOException {
        Accounts.User user = sessionUser(call);
        if (user == null) {
            return;
        }
        Map<String, byte[]> parts = call.parts();
        Map<String, Object> lot = new LinkedHashMap<>();
        for (String name : new String[]{"name", "address", "latitude", "longitude", "comment", "numberOfPlaces"}) {
            lot.put(name, text(parts, name));
        }
        if (lot.get("name") == null || lot.get("address") == null || text(parts, "price") == null || !parts.containsKey("photo")) {
            call.resultCode(400, "주차장 정보를 모두 입력해 주세요.", null);
            return;
        }
        long shareSeq = nextSeq.incrementAndGet();
        lot.put("shareSeq", shareSeq);
        lot.put("category", 2);
        lot.put("parkinglotNum", "P" + shareSeq);
        lot.put("price", Integer.parseInt(text(parts, "price")));
        lot.put("status", 1); // under review; 2 is approved, 4 refused with a reserveMsg
        lot.put("isUsing", false);
        lot.put("regDate", LocalDate.now().toString());
        keepPhotos(lot, parts);
        sharedLots.computeIfAbsent(user.seq, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(lot);
        sharedTimes.put(shareSeq, new java.util.concurrent.CopyOnWriteArrayList<>());
        useTimes.put(shareSeq, hours());
        call.result(Map.of("shareSeq", shareSeq, "parkinglotNum", lot.get("parkinglotNum")));
    }

    /**
     * The resident-priority lots of the district (guSeq) allotted to the user's car (carSeq and
     * carNum) and birth; else the error is sent and null returned.
     */
    private List<Map<String, Object>> allottedLots(Call call, Map<String, String> request) throws IOException {
        Accounts.User user = sessionUser(call);
        if (user == null) {
            return null;
        }
        String carNum = request.get("carNum");
        if (Garage.of(server).of(user.seq).cars.stream().noneMatch(car -> String.valueOf(car.carSeq).equals(request.get("carSeq")) && car.carNum.equals(carNum))) {
            call.resultCode(400, "등록된 차량이 아닙니다.", null);
            return null;
        }
        List<Map<String, Object>> lots = allotments.stream().filter(lot -> lot.get("guSeq").toString().equals(request.get("guSeq"))
                && lot.get("carNum").equals(carNum) && lot.get("birth").equals(request.get("birth"))).toList();
        if (lots.isEmpty()) {
            call.resultCode(404, "배정된 거주자우선주차장이 없습니다. 차량과 생년월일, 위치를 확인해 주세요.", null);
            return null;
        }
        return lots;
    }

    /** The shared lot of that lot number, of any user, or null. */
    private Map<String, Object> sharedLot(Object parkinglotNum) {
        return sharedLots.values().stream().flatMap(List::stream).filter(lot -> parkinglotNum.equals(lot.get("parkinglotNum"))).findFirst().orElse(null);
    }

    /** POST parkinglot/resident (multipart): a resident-priority lot allotted to the user is shared, under review. */
    private void registerResidentLot(Call call) throws IOException {
        Map<String, String> request = new LinkedHashMap<>();
        Map<String, byte[]> parts = call.parts();
        for (String name : new String[]{"guSeq", "birth", "carSeq", "carNum", "parkinglotNum"}) {
            request.put(name, text(parts, name));
        }
        List<Map<String, Object>> allotted = allottedLots(call, request);
        Map<String, Object> allotment = allotted == null ? null : allotted.stream().filter(a -> a.get("parkinglotNum").equals(request.get("parkinglotNum"))).findFirst().orElse(null);
        if (allotted == null) {
            return;
        } else if (allotment == null || sharedLot(allotment.get("parkinglotNum")) != null) {
            call.resultCode(409, allotment == null ? "배정된 주차장이 아닙니다." : "이미 공유 중인 주차장입니다.", null);
            return;
        }
        long shareSeq = nextSeq.incrementAndGet();
        Map<String, Object> lot = new LinkedHashMap<>();
        lot.put("shareSeq", shareSeq);
        lot.put("category", 1);
        lot.put("name", allotment.get("sectionLabel"));
        lot.put("parkinglotNum", allotment.get("parkinglotNum"));
        lot.put("carNum", allotment.get("carNum"));
        lot.put("address", districts.stream().filter(gu -> gu.get("guSeq").equals(allotment.get("guSeq"))).findFirst().get().get("guName"));
        lot.put("status", 1);
        lot.put("isUsing", false);
        lot.put("regDate", LocalDate.now().toString());
        sharedLots.computeIfAbsent(call.user().seq, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(lot);
        sharedTimes.put(shareSeq, new java.util.concurrent.CopyOnWriteArrayList<>());
        useTimes.put(shareSeq, hours());
        call.result(Map.of("shareSeq", shareSeq, "parkinglotNum", lot.get("parkinglotNum")));
    }

    /**
     * POST parkinglot with _method=put (multipart): the comment, and for a private lot its address,
     * place, price and number of places; photos named in delete are dropped, new ones kept.
     */
    private void updateLot(Call call) throws IOException {
        Map<String, byte[]> parts = call.parts();
        Map<String, Object> lot = ownLot(call, text(parts, "shareSeq"));
        if (lot == null) {
            return;
        }
        boolean normal = Integer.valueOf(2).equals(lot.get("category"));
        for (String name : new String[]{"comment", "address", "latitude", "longitude", "price", "numberOfPlaces"}) {
            String value = text(parts, name);
            if (value != null && (normal || name.equals("comment"))) {
                lot.put(name, name.equals("price") ? (Object) Integer.parseInt(value) : value);
            }
        }
        String delete = text(parts, "delete");
        if (delete != null && lot.get("_photos") instanceof Map) {
            for (com.google.gson.JsonElement name : com.google.gson.JsonParser.parseString(delete).getAsJsonArray()) {
                ((Map<?, ?>) lot.get("_photos")).remove(name.getAsString());
            }
        }
        keepPhotos(lot, parts);
        call.result(null);
    }

    /** GET /v5/times: a lot's sharing times and its week's use window. */
    private void times(Call call) throws IOException {
        Map<String, Object> lot = ownLot(call, call.query.get("shareSeq"));
        if (lot != null) {
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("usetime", useTimes.getOrDefault((Long) lot.get("shareSeq"), Map.of()));
            result.put("times", sharedTimes.getOrDefault((Long) lot.get("shareSeq"), List.of()));
            call.result(result);
        }
    }

    /**
     * POST /time: times (a JSON list) registered, switched on or off, or removed (status 3); a
     * new time may not overlap one that is kept.
     */
    private void saveTimes(Call call) throws IOException {
        Map<String, String> form = call.form();
        Map<String, Object> lot = ownLot(call, form.get("shareSeq"));
        if (lot == null) {
            return;
        }
        List<Map<String, Object>> times = sharedTimes.computeIfAbsent((Long) lot.get("shareSeq"), k -> new java.util.concurrent.CopyOnWriteArrayList<>());
        List<Map<String, Object>> next = new ArrayList<>();
        times.forEach(t -> next.add(new LinkedHashMap<>(t)));
        for (com.google.gson.JsonElement element : com.google.gson.JsonParser.parseString(form.getOrDefault("times", "[]")).getAsJsonArray()) {
            com.google.gson.JsonObject change = element.getAsJsonObject();
            int status = change.get("status").getAsInt();
            if (change.has("sharedTimeSeq")) {
                long seq = change.get("sharedTimeSeq").getAsLong();
                next.removeIf(t -> ((Number) t.get("sharedTimeSeq")).longValue() == seq && status == 3);
                next.stream().filter(t -> ((Number) t.get("sharedTimeSeq")).longValue() == seq).forEach(t -> t.put("status", status));
            } else if (status != 3) {
                next.add(time(nextSeq.incrementAndGet(), change.get("day").getAsInt(), change.get("startTime").getAsString(),
                        change.get("endTime").getAsString(), status));
            }
        }
        for (Map<String, Object> a : next) {
            for (Map<String, Object> b : next) {
                if (a != b && a.get("day").equals(b.get("day")) && ((String) a.get("startTime")).compareTo((String) b.get("endTime")) < 0
                        && ((String) b.get("startTime")).compareTo((String) a.get("endTime")) < 0) {
                    call.resultCode(409, "이미 공유 중인 시간과 겹칩니다.", null);
                    return;
                }
            }
        }
        times.clear();
        times.addAll(next);
        call.result(null);
    }

    /**
     * The tickets on sale at a lot (they are the lot's, held by Lots), as its pin carries them; a
     * request with ticketTypes keeps only the tickets of those types (couponTypeSeq).
     */
    public List<Map<String, Object>> tickets(StandInServer.Lot lot, Map<String, String> query) {
        Lots.Detail detail = Lots.of(server).details.get(lot.seq);
        String types = query.getOrDefault("ticketTypes", "");
        List<Map<String, Object>> tickets = new ArrayList<>();
        for (Map<String, Object> ticket : detail == null ? List.<Map<String, Object>>of() : detail.tickets) {
            if (types.isEmpty() || Arrays.asList(types.split(",")).contains(String.valueOf(ticket.get("couponTypeSeq")))) {
                tickets.add(ticket);
            }
        }
        return tickets;
    }

    /** GET poi/filter: every ticket type on sale at some lot, after "all" (an empty code). */
    private void ticketTypes(Call call) throws IOException {
        Map<String, Map<String, Object>> types = new LinkedHashMap<>();
        types.put("", ticketType("", "전체"));
        for (Lots.Detail detail : Lots.of(server).details.values()) {
            for (Map<String, Object> ticket : detail.tickets) {
                String code = String.valueOf(ticket.get("couponTypeSeq"));
                types.putIfAbsent(code, ticketType(code, String.valueOf(ticket.get("couponTypeName"))));
            }
        }
        call.data(Map.of("ticketTypes", new ArrayList<>(types.values())));
    }

    private static Map<String, Object> ticketType(String code, String name) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("ticketTypeCode", code);
        type.put("ticketTypeName", name);
        type.put("iconUrl", null);
        return type;
    }

    /** GET ticket/{couponSeq}: a ticket on sale with its notices and its own photos. */
    private void ticketDetail(Call call) throws IOException {
        long couponSeq;
        try {
            couponSeq = Long.parseLong(call.vars.get("couponSeq"));
        } catch (NumberFormatException e) {
            call.error(404, 404, "없는 요청입니다: " + call.path);
            return;
        }
        for (Lots.Detail detail : Lots.of(server).details.values()) {
            for (Map<String, Object> ticket : detail.tickets) {
                if (((Number) ticket.get("couponSeq")).longValue() == couponSeq) {
                    Map<String, Object> answer = new LinkedHashMap<>(ticket);
                    Map<String, String> notices = ticketNotices.getOrDefault(couponSeq, Map.of());
                    for (String key : new String[]{"notice", "notice2", "enteringNotice"}) {
                        answer.put(key, notices.getOrDefault(key, ""));
                    }
                    // The ticket's own photos (none of Lots' tickets has any): the app adds the lot's to them.
                    answer.putIfAbsent("photos", List.of());
                    call.data(answer);
                    return;
                }
            }
        }
        call.error(404, 4041, "판매가 종료된 주차권입니다.");
    }

    /** GET /ticket/settlement: a page (limit, offset) of the user's settlement lines for this month. */
    private void settlementDetails(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return;
        }
        List<Map<String, Object>> lines = settlements.getOrDefault(user.seq, List.of());
        int limit = (int) StandInServer.number(call.query, "limit");
        int offset = (int) StandInServer.number(call.query, "offset");
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        DateTimeFormatter iso = DateTimeFormatter.ISO_OFFSET_DATE_TIME;
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("offset", offset);
        page.put("limit", limit);
        page.put("total", lines.size());
        page.put("totalSettlementAmount", total(lines));
        page.put("period", Map.of("startDate", first.atStartOfDay(ZoneId.systemDefault()).format(iso),
                "endDate", first.plusMonths(1).minusDays(1).atStartOfDay(ZoneId.systemDefault()).format(iso)));
        page.put("results", lines.subList(Math.min(offset, lines.size()), Math.min(offset + limit, lines.size())));
        call.data(page);
    }

    /** GET /ticket/settlement/summary: what the user's next settlement will pay. */
    private void settlementSummary(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
        } else {
            call.data(Map.of("totalSettlementAmount", total(settlements.getOrDefault(user.seq, List.of()))));
        }
    }

    private static int total(List<Map<String, Object>> lines) {
        return lines.stream().mapToInt(line -> (Integer) line.get("settlementAmount")).sum();
    }

    /** The user of a Retrofit 1 call; without a session, 401, on which the app renews its session and calls again. */
    private static Accounts.User sessionUser(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.send(401, Map.of("resultCode", 401, "message", "다시 로그인해 주세요."));
        }
        return user;
    }

    /** Connects the user's City Pass: the wallet's DID, the nonce the app sent it and the wallet's signature of it. */
    private void connectCityPass(Call call) throws IOException {
        Accounts.User user = sessionUser(call);
        Map<String, String> form = call.form();
        String did = form.getOrDefault("did", "");
        if (user == null) {
            return;
        } else if (did.isEmpty() || form.getOrDefault("nonce", "").isEmpty() || form.getOrDefault("signature", "").isEmpty()) {
            call.resultCode(400, "시티패스 인증 정보가 없습니다.", null);
        } else if (cityPassDids.entrySet().stream().anyMatch(e -> e.getValue().equalsIgnoreCase(did) && e.getKey() != user.seq)) {
            call.resultCode(409, "다른 계정에 연결된 시티패스입니다.", null);
        } else {
            cityPassDids.put(user.seq, did);
            call.result(null);
        }
    }
}
