// Stand-in for the app's own servers, which can't be had here: a small HTTP server on loopback,
// written from the app's API interfaces (app.network.api.*, com.velmevia.mobile.network.api.*) and
// their response models, with in-memory state. This file holds the routing and the start's
// answers (the config check, the map's meta and pins, the EV filter); each area of the app adds
// its endpoints and state in a file of its own (Accounts, Garage, ...) through route(..).
// Point the app at it with the system property velmevia.api.url (see ApiSettings.resolveUrl).
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class StandInServer implements Closeable {

    /** A parking lot of the in-memory map. */
    public static final class Lot {
        public final long seq;
        public final String name;
        public final double latitude;
        public final double longitude;
        public final boolean partner;
        public final int pricePerHour;
        /** A user's shared lot (a share pin, found by its number); else a parking lot. */
        public boolean shared;
        /** Sells monthly passes: shown in monthly-pass-only mode. */
        public boolean monthly;
        /** A shared lot's number, for the lot-number search. */
        public String hashNumber;

        public Lot(long seq, String name, double latitude, double longitude, boolean partner, int pricePerHour) {
            this.seq = seq;
            this.name = name;
            this.latitude = latitude;
            this.longitude = longitude;
            this.partner = partner;
            this.pricePerHour = pricePerHour;
        }
    }

    /** Answers one request; the area files register these with route(..). */
    public interface Handler {
        void handle(Call call) throws IOException;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.handler = handler;
        }

        /** The path's {name} variables when method and path match, else null. */
        Map<String, String> match(String method, String path) {
            String[] parts = path.split("/");
            if (!this.method.equals(method) || parts.length != segments.length) {
                return null;
            }
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < parts.length; i++) {
                if (segments[i].startsWith("{") && segments[i].endsWith("}")) {
                    vars.put(segments[i].substring(1, segments[i].length() - 1), URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
                } else if (!segments[i].equals(parts[i])) {
                    return null;
                }
            }
            return vars;
        }
    }

    private final HttpServer http;
    final Gson gson = new Gson();
    private final List<Route> routes = new CopyOnWriteArrayList<>();

    public final List<Lot> lots = new CopyOnWriteArrayList<>();
    /** Every request as "METHOD /path?query", in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** While set, every request is answered 503 with this maintenance notice. */
    public volatile Map<String, String> maintenance;
    public volatile String latestVersion = "3.3.4";
    public volatile int minimumVersionCode = 334;
    public volatile int noticeSeq = 1;
    /** Requests being answered now, and when the last answer went out (for a test's wait for a quiet app). */
    public static final AtomicInteger answering = new AtomicInteger();
    public static volatile long lastAnswered;

    /** The users, their tokens and sessions (see Accounts). */
    public final Accounts accounts = new Accounts();
    /** The main screen's search, banners, notice and badges (see MapArea). */
    public final MapArea mapArea = new MapArea();

    private StandInServer(HttpServer http) {
        this.http = http;
        http.createContext("/", this::handle);
        route("GET", "/user/config", this::config);
        route("GET", "/poi/meta", call -> call.data(Map.of("isPinExist", !lotsIn(call.query).isEmpty())));
        route("GET", "/poi/pins", call -> call.data(pins(call.query)));
        route("GET", "/v5/filter", call -> call.result(Map.of("evFilter", Lots.of(this).evFilter())));
        // Each area's endpoints and state.
        accounts.install(this);
        Garage.install(this);
        mapArea.install(this);
        Lots.install(this);
        Partners.install(this);
        Purchases.install(this);
        Tickets.install(this);
        Refunds.install(this);
        AutoPay.install(this);
        Points.install(this);
        Notices.install(this);
    }

    /** Answers METHOD pattern with the handler; {name} in the pattern matches one path segment. */
    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /**
     * Starts on a free loopback port, with a few lots around Namdaemun, where the app's map opens.
     * Later servers of the same JVM take the port of the first: the app keeps the API clients it
     * built on the first base URL for the whole test run.
     */
    public static StandInServer start() throws IOException {
        StandInServer server = start(Integer.getInteger("velmevia.standin.port", 0));
        System.setProperty("velmevia.standin.port", String.valueOf(server.port()));
        return server;
    }

    /** Starts on the given loopback port (0: a free one), with a few lots around Namdaemun, where the app's map opens. */
    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StandInServer server = new StandInServer(http);
        server.lots.add(new Lot(101, "숭례문 공영주차장", 37.5598, 126.9760, false, 3000));
        server.lots.add(new Lot(102, "남대문시장 제휴주차장", 37.5590, 126.9785, true, 2400));
        server.lots.add(new Lot(103, "회현 주차빌딩", 37.5575, 126.9800, false, 3600));
        server.lots.add(new Lot(104, "서울역 제휴주차장", 37.5566, 126.9752, true, 4000));
        server.lots.get(1).monthly = true;
        Lot shared = new Lot(201, "회현동 공유주차장", 37.5583, 126.9772, false, 1800);
        shared.shared = true;
        shared.hashNumber = "520201";
        server.lots.add(shared);
        server.lots.add(new Lot(105, "시청 전기차 충전소", 37.5680, 126.9790, false, 2000));
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        answering.incrementAndGet();
        try {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            Call call = new Call(this, exchange);
            Map<String, String> notice = maintenance;
            if (notice != null) {
                call.send(503, Map.of("data", notice));
                return;
            }
            for (Route route : routes) {
                Map<String, String> vars = route.match(exchange.getRequestMethod(), path);
                if (vars != null) {
                    call.vars.putAll(vars);
                    route.handler.handle(call);
                    return;
                }
            }
            call.error(404, 404, "없는 요청입니다: " + path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        } finally {
            exchange.close();
            lastAnswered = System.currentTimeMillis();
            answering.decrementAndGet();
        }
    }

    private void config(Call call) throws IOException {
        // An app below the minimum version code is told to upgrade (426), as the real server does.
        if (number(call.query, "versionCode") < minimumVersionCode) {
            call.error(426, 426, "앱을 업데이트해 주세요.");
        } else {
            call.data(config());
        }
    }

    private Map<String, Object> config() {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("androidVer", latestVersion);
        version.put("androidVerCodeMin", minimumVersionCode);
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("version", version);
        config.put("referral", Garage.of(this).referralConfig());
        config.put("noticeSeq", noticeSeq);
        mapArea.config(config);
        return config;
    }

    private List<Lot> lotsIn(Map<String, String> q) {
        double swLat = number(q, "swLat"), swLng = number(q, "swLng");
        double neLat = number(q, "neLat"), neLng = number(q, "neLng");
        List<Lot> found = new ArrayList<>();
        for (Lot lot : lots) {
            if (lot.latitude >= swLat && lot.latitude <= neLat && lot.longitude >= swLng && lot.longitude <= neLng) {
                found.add(lot);
            }
        }
        return found;
    }

    /**
     * One entry per requested geohash cell, holding the lots whose own geohash starts with it and
     * that the map's modes show: monthly mode only lots selling monthly passes, otherwise partner
     * lots while partnerMode is on and shared lots while shareMode is on.
     */
    private List<Map<String, Object>> pins(Map<String, String> q) {
        boolean monthly = "true".equals(q.get("monthlyMode"));
        boolean partners = !"false".equals(q.get("partnerMode"));
        boolean shares = !"false".equals(q.get("shareMode"));
        List<Map<String, Object>> result = new ArrayList<>();
        for (String cell : q.getOrDefault("geohash", "").split(",")) {
            if (cell.isEmpty()) {
                continue;
            }
            List<Map<String, Object>> parkinglots = new ArrayList<>();
            List<Map<String, Object>> sharedParkinglots = new ArrayList<>();
            List<Map<String, Object>> evStations = new ArrayList<>();
            for (Lot lot : lots) {
                boolean shown = monthly ? lot.monthly : lot.shared ? shares : !lot.partner || partners;
                if (shown && Lots.of(this).shown(lot, q) && Geohash.encode(lot.latitude, lot.longitude, 12).startsWith(cell)) {
                    Map<String, Object> pin = new LinkedHashMap<>();
                    pin.put(lot.shared ? "shareSeq" : "parkinglotSeq", lot.seq);
                    pin.put("name", lot.name);
                    pin.put("latitude", lot.latitude);
                    pin.put("longitude", lot.longitude);
                    pin.put("category", lot.partner ? 2 : 1);
                    pin.put("isPartner", lot.partner);
                    pin.put("qty", 1);
                    pin.put("calcPrice", Lots.of(this).calcPrice(lot));
                    pin.put("tickets", Partners.of(this).tickets(lot, q));
                    (lot.shared ? sharedParkinglots : Lots.of(this).isEvStation(lot) ? evStations : parkinglots).add(pin);
                }
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("geohash", cell);
            entry.put("parkinglots", parkinglots);
            entry.put("sharedParkinglots", sharedParkinglots);
            entry.put("evStations", evStations);
            result.add(entry);
        }
        return result;
    }

    static double number(Map<String, String> q, String key) {
        try {
            return Double.parseDouble(q.get(key));
        } catch (NullPointerException | NumberFormatException e) {
            return Double.NaN;
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                q.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }
}
