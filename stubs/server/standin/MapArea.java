// Part of the stand-in server (see StandInServer): the main screen: search, banners, the notice popup, the coupon badge (the latest payment and the ticket count are Tickets').
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapArea {

    /** A place that the keyword search finds besides the lots (a landmark, a station). */
    public static final class Place {
        public final String name;
        public final String address;
        public final double latitude;
        public final double longitude;

        public Place(String name, String address, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    public final List<Place> places = new CopyOnWriteArrayList<>();
    /** The main screen's banners: each leads to one of the server's lots. */
    public final List<Long> bannerLots = new CopyOnWriteArrayList<>(List.of(102L));
    /** The marketing button's ad (AdInventory), or null for none. */
    public volatile Map<String, Object> adInventory;
    /** The main notice popup: its seq and page; no page, no popup. */
    public volatile long mainNoticeSeq = 1;
    public volatile String mainNoticeUrl;
    public volatile String onlineSalesUrl;

    MapArea() {
        places.add(new Place("남대문시장", "서울 중구 남대문시장4길 21", 37.5592, 126.9776));
        places.add(new Place("서울역", "서울 용산구 한강대로 405", 37.5547, 126.9707));
        places.add(new Place("숭례문", "서울 중구 세종대로 40", 37.5600, 126.9753));
    }

    void install(StandInServer server) {
        mainNoticeUrl = server.url() + "/main_notice";
        onlineSalesUrl = server.url() + "/online-sales";
        server.route("GET", "/poi/search/place", call -> call.data(Map.of("places", findPlaces(server, call.param("q")))));
        server.route("GET", "/poi/search", call -> call.data(Map.of("parkinglots", findLots(server, call.param("q")))));
        server.route("GET", "/v5/search/hash", this::lotNumber);
        server.route("GET", "/user/config/banner", call -> {
            List<Map<String, Object>> banners = new ArrayList<>();
            for (StandInServer.Lot lot : server.lots) {
                if (bannerLots.contains(lot.seq)) {
                    banners.add(banner(banners.size() + 1, 1, lot, server.url()));
                }
            }
            call.data(Map.of("banners", banners));
        });
        server.route("GET", "/user/discount-coupon/active/count", call -> withUser(call, user ->
                call.data(Map.of("count", Garage.of(server).availableCoupons(user.seq).size()))));
    }

    /** What the config (GET /user/config) tells of the main screen. */
    void config(Map<String, Object> config) {
        config.put("onlineSalesUrl", onlineSalesUrl);
        config.put("mainNoticeSeq", mainNoticeSeq);
        config.put("mainNoticeUrl", mainNoticeUrl);
        config.put("adInventory", adInventory);
    }

    private interface UserAnswer {
        void answer(Accounts.User user) throws IOException;
    }

    /** Answers for the logged-in user; a guest gets 401. */
    private void withUser(Call call, UserAnswer answer) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
        } else {
            answer.answer(user);
        }
    }

    private static Map<String, Object> banner(long seq, int type, StandInServer.Lot lot, String url) {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("bannerSeq", seq);
        banner.put("type", type);
        banner.put("filePath", url + "/banner/" + seq + ".png");
        banner.put("width", 328);
        banner.put("height", 80);
        banner.put("parkinglotSeq", lot.seq);
        banner.put("lat", lot.latitude);
        banner.put("lng", lot.longitude);
        return banner;
    }

    /** Places whose name or address holds the keyword, then the server's lots by name. */
    private List<Map<String, Object>> findPlaces(StandInServer server, String q) {
        List<Map<String, Object>> found = new ArrayList<>();
        String keyword = q == null ? "" : q.trim();
        if (keyword.isEmpty()) {
            return found;
        }
        for (Place place : places) {
            if (place.name.contains(keyword) || place.address.contains(keyword)) {
                found.add(Map.of("name", place.name, "address", place.address, "latitude", place.latitude, "longitude", place.longitude));
            }
        }
        for (StandInServer.Lot lot : server.lots) {
            if (lot.name.contains(keyword)) {
                found.add(Map.of("name", lot.name, "address", lot.name, "latitude", lot.latitude, "longitude", lot.longitude));
            }
        }
        return found;
    }

    /**
     * The recommended lots: partner lots whose name holds the keyword (matched), or that lie
     * within 500 m of a place it finds.
     */
    private List<Map<String, Object>> findLots(StandInServer server, String q) {
        List<Map<String, Object>> found = new ArrayList<>();
        String keyword = q == null ? "" : q.trim();
        if (keyword.isEmpty()) {
            return found;
        }
        for (StandInServer.Lot lot : server.lots) {
            boolean matched = lot.name.contains(keyword);
            boolean near = places.stream().anyMatch(p -> (p.name.contains(keyword) || p.address.contains(keyword))
                    && Math.hypot((p.latitude - lot.latitude) * 111000, (p.longitude - lot.longitude) * 88000) < 500);
            if (lot.partner && (matched || near)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("parkinglotSeq", lot.seq);
                item.put("parkinglotName", lot.name);
                item.put("address", lot.name);
                item.put("latitude", lot.latitude);
                item.put("longitude", lot.longitude);
                item.put("matchedKeywords", matched ? List.of(keyword) : List.of());
                found.add(item);
            }
        }
        return found;
    }

    /** A shared lot by its number (BaseResponse); an unknown number is refused with 404. */
    private void lotNumber(Call call) throws IOException {
        String number = call.param("hashNumber");
        for (StandInServer.Lot lot : call.server.lots) {
            if (lot.hashNumber != null && lot.hashNumber.equals(number)) {
                call.result(Map.of("name", lot.name, "hashNumber", lot.hashNumber, "seq", lot.seq, "latitude", lot.latitude, "longitude", lot.longitude));
                return;
            }
        }
        call.resultCode(404, "주차장 번호가 올바른지 확인 바랍니다.", null);
    }
}
