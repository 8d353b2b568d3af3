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

    private Partners(StandInServer server) {
        this.server = server;
        ticketNotices.put(10201L, Map.of("notice", "입차 후 24시까지 이용할 수 있습니다.", "notice2", "재입차할 수 없습니다.",
                "enteringNotice", "입구에서 차량번호를 확인합니다."));
        List<Map<String, Object>> lines = new java.util.concurrent.CopyOnWriteArrayList<>();
        lines.add(settlement(9001, "회현동 거주자우선주차 공유", 4500, LocalDate.now().withDayOfMonth(1) + " 09:00", 125));
        lines.add(settlement(9002, "회현동 거주자우선주차 공유", 1800, LocalDate.now().withDayOfMonth(1) + " 18:30", 45));
        lines.add(settlement(9003, "공유 취소 수수료", -500, LocalDate.now().withDayOfMonth(1) + " 20:00", 0));
        settlements.put(1L, lines);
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

    /** GET ticket/{couponSeq}: a ticket on sale with its notices and its lot's photos. */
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
                    List<Map<String, Object>> photos = new ArrayList<>();
                    for (String photo : detail.photos) {
                        photos.add(Map.of("width", 640, "height", 480, "fileName", server.url() + photo, "thumbnail", server.url() + photo));
                    }
                    answer.put("photos", photos);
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
