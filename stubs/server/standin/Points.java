// Part of the stand-in server (see StandInServer): points, vouchers, gifticons and their history.
// Each user's points and saving points are kept by user seq, with the history of each; checkout
// reads and takes the points through Points.of(server). A charge with a registered card (Garage's
// cards) or a voucher code, a conversion of saving points and a gift-certificate request change
// the balances and add a history line. The phone-billing page is billing outside the app's
// server: it answers "not paid"; only a test's call (payPhone) makes it pay.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Points {

    /** One line of a user's point or saving-point history; a line of a parking has its lot and time. */
    public static final class Entry {
        public final long seq;
        public final Date date;
        public final int amount;
        public final String desc;
        public String lotName;
        public Date parkingStartAt;
        public Date parkingEndAt;

        Entry(long seq, Date date, int amount, String desc) {
            this.seq = seq;
            this.date = date;
            this.amount = amount;
            this.desc = desc;
        }
    }

    /** A point item on sale (GET /point/item): its price in won and the points it gives. */
    public static final class Item {
        public final long pointItemSeq;
        public final String itemName;
        public final int price;
        public final int point;
        public final int bonus;

        Item(long pointItemSeq, String itemName, int price, int point, int bonus) {
            this.pointItemSeq = pointItemSeq;
            this.itemName = itemName;
            this.price = price;
            this.point = point;
            this.bonus = bonus;
        }
    }

    /** A phone-billing order of a point item; paid only through payPhone. */
    public static final class PhoneOrder {
        public final long userSeq;
        public final Item item;
        public final String email;
        public boolean paid;

        PhoneOrder(long userSeq, Item item, String email) {
            this.userSeq = userSeq;
            this.item = item;
            this.email = email;
        }
    }

    private static final Map<StandInServer, Points> POINTS = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String POINT = "point";
    private static final String SAVING = "saving-point";

    /** Each user's points (by user seq); the sample account (seq 1) holds 3,000P. */
    public final Map<Long, Integer> balances = new ConcurrentHashMap<>();
    /** Each user's saving points; the sample account holds 6,000P. */
    public final Map<Long, Integer> savings = new ConcurrentHashMap<>();
    /** Each user's history by asset type ("point", "saving-point"), newest first. */
    public final Map<Long, Map<String, List<Entry>>> histories = new ConcurrentHashMap<>();
    /** Voucher codes not yet used, and the points each gives. */
    public final Map<String, Integer> vouchers = new ConcurrentHashMap<>();
    /** The points each user charged by voucher (the summary's voucher part). */
    public final Map<Long, Integer> voucherPoints = new ConcurrentHashMap<>();
    public final List<Item> items = List.of(new Item(1, "5,000P", 5000, 5000, 0),
            new Item(2, "10,000P", 10000, 10000, 0), new Item(3, "30,000P", 30000, 30000, 0));
    /** The gift certificates (GET /user/gifticon): giSeq, name and price. */
    public final List<Map<String, Object>> gifticons = List.of(
            Map.of("giSeq", 1L, "name", "문화상품권 5,000원", "price", 5000),
            Map.of("giSeq", 2L, "name", "문화상품권 10,000원", "price", 10000));
    /** The gift certificates each user asked for: giSeq to quantity, one map per request. */
    public final Map<Long, List<Map<Long, Integer>>> gifticonRequests = new ConcurrentHashMap<>();
    public final Map<Long, PhoneOrder> phoneOrders = new ConcurrentHashMap<>();
    private final AtomicLong nextSeq = new AtomicLong(1);
    private final StandInServer server;

    private Points(StandInServer server) {
        this.server = server;
        reset();
    }

    /** Back to the start: the sample account's points, saving points and their history; no one else holds any. */
    public void reset() {
        balances.clear();
        balances.put(1L, 3000);
        savings.clear();
        savings.put(1L, 6000);
        histories.clear();
        vouchers.clear();
        vouchers.putAll(Map.of("VELMEVIA10000", 10000, "VELMEVIA5000", 5000));
        voucherPoints.clear();
        gifticonRequests.clear();
        phoneOrders.clear();
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        lastMonth.set(Calendar.DAY_OF_MONTH, 1);
        Date now = new Date();
        add(1, POINT, new Date(now.getTime() - 60_000), 3000, "포인트 충전");
        add(1, SAVING, lastMonth.getTime(), 5000, "신규 가입 적립");
        Entry parking = add(1, SAVING, new Date(now.getTime() - 60_000), 1000, "주차권 구매 적립");
        parking.lotName = "숭례문 공영주차장";
        parking.parkingStartAt = new Date(now.getTime() - 3 * 3_600_000);
        parking.parkingEndAt = new Date(now.getTime() - 3_600_000);
    }

    static void install(StandInServer server) {
        Points points = new Points(server);
        POINTS.put(server, points);
        server.route("GET", "/user/asset/{type}", points::summary);
        server.route("GET", "/user/asset/{type}/history", points::history);
        server.route("GET", "/user/asset/{type}/history/{seq}", points::detail);
        server.route("POST", "/user/asset/saving-point/exchange", points::exchange);
        server.route("GET", "/user/gifticon", call -> withUser(call, user -> call.data(Map.of("gifticonItems", points.gifticons))));
        server.route("POST", "/user/gifticon/request", points::requestGifticons);
        server.route("GET", "/api_2_0/point/item", points::pointItems);
        server.route("POST", "/api_2_0/point/charge/card", points::chargeByCard);
        server.route("POST", "/api_2_0/mobilians/point", points::chargeByPhone);
        server.route("POST", "/v5/vouchers/code/{voucherCode}", points::redeemVoucher);
    }

    /** The points of a running server. */
    public static Points of(StandInServer server) {
        return POINTS.get(server);
    }

    /** The user's history of the type, newest first. */
    public List<Entry> history(long userSeq, String type) {
        return histories.computeIfAbsent(userSeq, seq -> new ConcurrentHashMap<>())
                .computeIfAbsent(type, t -> new CopyOnWriteArrayList<>());
    }

    /**
     * The phone-billing page of the user's latest open order goes through (a test's call: the page itself
     * never pays). The points are charged; returns the address the page then sends the app to.
     */
    public String payPhone(long userSeq) {
        PhoneOrder order = phoneOrders.entrySet().stream().filter(e -> e.getValue().userSeq == userSeq && !e.getValue().paid)
                .max(Map.Entry.comparingByKey()).orElseThrow().getValue();
        order.paid = true;
        credit(userSeq, order.item.point + order.item.bonus, "휴대폰 결제 충전");
        return "velmevia://payment_phone_confirm";
    }

    private Entry add(long userSeq, String type, Date date, int amount, String desc) {
        Entry entry = new Entry(nextSeq.getAndIncrement(), date, amount, desc);
        List<Entry> list = history(userSeq, type);
        int at = 0;
        while (at < list.size() && list.get(at).date.after(date)) {
            at++;
        }
        list.add(at, entry);
        return entry;
    }

    private void credit(long userSeq, int points, String desc) {
        balances.merge(userSeq, points, Integer::sum);
        add(userSeq, POINT, new Date(), points, desc);
    }

    private interface UserAnswer {
        void answer(Accounts.User user) throws IOException;
    }

    /** Answers the Retrofit 2 APIs for the logged-in user; a guest gets 401. */
    private static void withUser(Call call, UserAnswer answer) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
        } else {
            answer.answer(user);
        }
    }

    /** The same for the Retrofit 1 APIs: without a session, 401, and the app renews its session and asks again. */
    private static void withUser1(Call call, UserAnswer answer) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.send(401, Map.of("resultCode", 401, "message", "다시 로그인해 주세요."));
        } else {
            answer.answer(user);
        }
    }

    /** UserApi GET /user/asset/{type}: the balance of points or saving points. */
    private void summary(Call call) throws IOException {
        withUser(call, user -> {
            String type = call.vars.get("type");
            Map<String, Object> summary = new LinkedHashMap<>();
            if (POINT.equals(type)) {
                int total = balances.getOrDefault(user.seq, 0);
                int voucher = Math.min(total, voucherPoints.getOrDefault(user.seq, 0));
                summary.put("totalAmount", total);
                summary.put("generalAmount", total - voucher);
                summary.put("voucherAmount", voucher);
            } else if (SAVING.equals(type)) {
                summary.put("totalAmount", savings.getOrDefault(user.seq, 0));
            } else {
                call.error(404, 404, "없는 자산입니다: " + type);
                return;
            }
            summary.put("isExistHistory", !history(user.seq, type).isEmpty());
            call.data(Map.of(POINT.equals(type) ? "point" : "savingPoint", summary));
        });
    }

    /** A month's history, newest first, paged; monthlySummary holds the balance at the month's end. */
    private void history(Call call) throws IOException {
        withUser(call, user -> {
            String type = call.vars.get("type");
            int year = (int) StandInServer.number(call.query, "year");
            int month = (int) StandInServer.number(call.query, "month");
            int offset = (int) StandInServer.number(call.query, "offset");
            int limit = (int) StandInServer.number(call.query, "limit");
            Calendar end = Calendar.getInstance();
            end.clear();
            end.set(year, month, 1);
            Calendar start = (Calendar) end.clone();
            start.add(Calendar.MONTH, -1);
            int balance = SAVING.equals(type) ? savings.getOrDefault(user.seq, 0) : balances.getOrDefault(user.seq, 0);
            List<Map<String, Object>> monthly = new ArrayList<>();
            for (Entry entry : history(user.seq, type)) {
                if (!entry.date.before(end.getTime())) {
                    balance -= entry.amount;
                } else if (!entry.date.before(start.getTime())) {
                    monthly.add(line(entry));
                }
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("offset", offset);
            list.put("limit", limit);
            list.put("total", monthly.size());
            list.put("monthlySummary", Map.of("lastTotalAmount", balance, "savingPolicies", List.of()));
            list.put("results", monthly.subList(Math.min(offset, monthly.size()), Math.min(offset + limit, monthly.size())));
            call.data(list);
        });
    }

    /** One history line with its detail: the parking it was saved for. */
    private void detail(Call call) throws IOException {
        withUser(call, user -> {
            for (Entry entry : history(user.seq, call.vars.get("type"))) {
                if (String.valueOf(entry.seq).equals(call.vars.get("seq"))) {
                    Map<String, Object> detail = line(entry);
                    detail.put("savingPointStatus", entry.amount > 0 ? 1 : 2);
                    if (entry.lotName != null) {
                        detail.put("parkingInfo", Map.of("name", entry.lotName,
                                "usingTime", (int) ((entry.parkingEndAt.getTime() - entry.parkingStartAt.getTime()) / 60_000),
                                "parkingStartAt", iso(entry.parkingStartAt), "parkingEndAt", iso(entry.parkingEndAt)));
                    }
                    call.data(detail);
                    return;
                }
            }
            call.error(404, 404, "내역을 찾을 수 없습니다.");
        });
    }

    private static Map<String, Object> line(Entry entry) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("seq", entry.seq);
        line.put("date", iso(entry.date));
        line.put("amount", entry.amount);
        line.put("desc", entry.desc);
        line.put("hasDetail", entry.lotName != null);
        return line;
    }

    /**
     * Saving points become points, in 1,000P units, up to the saving points held. Refusals here and
     * in requestGifticons carry 10xxx codes: the app shows a server's message only below 20000 (Error.messageOr).
     */
    private void exchange(Call call) throws IOException {
        withUser(call, user -> {
            int amount = call.json().has("exchangePoint") ? call.json().get("exchangePoint").getAsInt() : 0;
            int saving = savings.getOrDefault(user.seq, 0);
            if (amount < 1000 || amount % 1000 != 0) {
                call.error(400, 10801, "1,000P 단위로 전환 금액을 입력해 주세요.");
            } else if (amount > saving) {
                call.error(400, 10802, "보유 적립금보다 많이 전환할 수 없습니다.");
            } else {
                savings.put(user.seq, saving - amount);
                add(user.seq, SAVING, new Date(), -amount, "충전금 전환");
                credit(user.seq, amount, "적립금 전환");
                call.data(Map.of());
            }
        });
    }

    /** Gift certificates for saving points: the total may not pass the saving points held. */
    private void requestGifticons(Call call) throws IOException {
        withUser(call, user -> {
            Map<Long, Integer> quantities = new LinkedHashMap<>();
            int total = 0;
            JsonElement asked = call.json().get("gifticonItems");
            for (JsonElement element : asked == null ? List.<JsonElement>of() : asked.getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                long giSeq = item.get("giSeq").getAsLong();
                int quantity = item.get("quantity").getAsInt();
                Map<String, Object> gifticon = gifticons.stream().filter(g -> g.get("giSeq").equals(giSeq)).findFirst().orElse(null);
                if (gifticon == null || quantity <= 0) {
                    call.error(400, 10803, "신청할 수 없는 상품권입니다.");
                    return;
                }
                quantities.put(giSeq, quantity);
                total += (int) gifticon.get("price") * quantity;
            }
            int saving = savings.getOrDefault(user.seq, 0);
            if (quantities.isEmpty()) {
                call.error(400, 10804, "선택된 상품권이 없습니다.");
            } else if (total > saving) {
                call.error(400, 10805, "신청 금액이 보유 적립금을 초과할 수 없습니다.");
            } else {
                savings.put(user.seq, saving - total);
                add(user.seq, SAVING, new Date(), -total, "문화상품권 전환");
                List<Map<Long, Integer>> requests = gifticonRequests.computeIfAbsent(user.seq, seq -> new CopyOnWriteArrayList<>());
                requests.add(quantities);
                call.data(Map.of("grSeq", (long) requests.size(), "savingPoint", saving - total));
            }
        });
    }

    /** PSApi GET /point/item: the items on sale and the user's points. */
    private void pointItems(Call call) throws IOException {
        withUser1(call, user -> call.result(Map.of("userPoint", balances.getOrDefault(user.seq, 0), "items", items)));
    }

    private Item item(String pointItemSeq) {
        return items.stream().filter(item -> String.valueOf(item.pointItemSeq).equals(pointItemSeq)).findFirst().orElse(null);
    }

    /** PSApi POST /point/charge/card: the item is paid with one of the user's registered cards. */
    private void chargeByCard(Call call) throws IOException {
        withUser1(call, user -> {
            Item item = item(call.param("pointItemSeq"));
            String billSeq = call.param("billSeq");
            Garage.Card card = billSeq == null || !billSeq.matches("\\d+") ? null : Garage.of(server).card(user.seq, Long.parseLong(billSeq));
            if (item == null) {
                call.resultCode(400, "충전 상품을 찾을 수 없습니다.", null);
            } else if (card == null) {
                call.resultCode(400, "결제 카드 정보를 찾을 수 없습니다. 카드를 다시 선택해 주세요.", null);
            } else {
                credit(user.seq, item.point + item.bonus, "포인트 충전 (" + card.cardName + ")");
                call.result(null);
            }
        });
    }

    /**
     * PSApi POST /mobilians/point: opens a phone-billing order and answers its page, which the app
     * shows in a web view; the page stays unpaid until payPhone.
     */
    private void chargeByPhone(Call call) throws IOException {
        Accounts.User user = call.user();
        Item item = item(call.param("pointItemSeq"));
        String page;
        if (user == null || !server.accounts.sessions.containsKey(String.valueOf(call.param("session_id")))) {
            page = "<p>로그인이 필요합니다.</p>";
        } else if (item == null) {
            page = "<p>충전 상품을 찾을 수 없습니다.</p>";
        } else {
            phoneOrders.put(nextSeq.getAndIncrement(), new PhoneOrder(user.seq, item, call.param("email")));
            page = "<p>휴대폰 결제 " + item.price + "원</p><p>결제되지 않았습니다.</p>";
        }
        byte[] bytes = ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8);
        call.exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        call.exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = call.exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** PSApiV5 POST /vouchers/code/{voucherCode}: an unused code gives its points once. */
    private void redeemVoucher(Call call) throws IOException {
        withUser1(call, user -> {
            String code = call.vars.get("voucherCode");
            Integer points = vouchers.remove(code);
            if (points == null) {
                call.resultCode(404, "사용할 수 없는 상품권 번호입니다.", null);
            } else {
                voucherPoints.merge(user.seq, points, Integer::sum);
                credit(user.seq, points, "상품권 등록 (" + code + ")");
                call.resultCode(200, String.format("%,dP를 충전했습니다.", points), null);
            }
        });
    }

    private static String iso(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ROOT).format(date);
    }
}
