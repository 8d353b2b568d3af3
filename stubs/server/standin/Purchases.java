// Part of the stand-in server (see StandInServer): buying tickets: notices, checkout prices, payments with a registered card, receipts.
// A purchase checks the price the app sends against the one computed from what is sold (the
// tickets that Lots holds for each lot; a shared lot's time at its hourly price), the coupon and the points, and the ticket sold is kept per user
// (Purchases.of(server).soldTo(userSeq)) for the my-tickets screens. Payment outside the app's own
// server (the web payment page of Naver Pay and phone billing, the City Pass wallet) is billing: it
// answers "not paid"; only a test's call (payWeb) makes the web page pay.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Purchases {

    /** A ticket on sale at a partner lot: the lot's seq and the ticket's fields as Lots holds them. */
    private static final class Product {
        final long parkinglotSeq;
        final Map<String, Object> fields;
        final long couponSeq;
        final int price;

        Product(long parkinglotSeq, Map<String, Object> fields) {
            this.parkinglotSeq = parkinglotSeq;
            this.fields = fields;
            this.couponSeq = ((Number) fields.get("couponSeq")).longValue();
            this.price = ((Number) fields.get("price")).intValue();
        }

        String name() {
            return (String) fields.get("couponName");
        }

        boolean monthly() {
            return ((Number) fields.get("couponTypeGroup")).longValue() == 10000;
        }

        boolean onSale() {
            return Boolean.TRUE.equals(fields.get("isOpen")) && !Boolean.TRUE.equals(fields.get("isSoldOut"));
        }

        /** The hour and minute that entry opens and closes ("09:00~22:00"), as minutes of the day. */
        int[] window() {
            String[] parts = String.valueOf(fields.get("usingTimeLabel")).split("[~:]");
            try {
                return new int[]{Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]),
                        Integer.parseInt(parts[2]) * 60 + Integer.parseInt(parts[3])};
            } catch (RuntimeException e) {
                return new int[]{0, 24 * 60};
            }
        }
    }

    /**
     * A ticket sold to a user: the fields of the app's MyTicket (the my-tickets list), then what its
     * detail and a refund read.
     */
    public static final class Sold {
        public final long seq;
        public final long paymentSeq;
        /** "p" for a partner lot's ticket (daily or monthly), "s" for a shared space. */
        public final String type;
        public String status;
        public Date updatedAt = new Date();
        public final int totalPrice;
        public final String ticketName;
        public final String parkinglotName;
        public final String carNum;
        public final String usageDate;
        public final long parkinglotSeq;
        /** The ticket bought (a partner lot's couponSeq), or 0 for a shared lot's time. */
        public final long couponSeq;
        /** card, point, naverpay or mobilians. */
        public final String paymentType;
        /** What was charged after the coupon and points. */
        public final int paidPrice;
        public final int point;
        public final Long couponUserId;
        public final Long billSeq;
        public final String email;
        public Date startedAt;
        public Date finishedAt;
        public String userName;
        public String carModel;
        /** The card of a monthly pass's automatic extension, or null. */
        public Long autoBillingSeq;
        /** The pass that this one extends (its seq), or 0. */
        public long extendsSeq;

        Sold(long seq, long paymentSeq, String type, String status, int totalPrice, String ticketName, String parkinglotName,
             String carNum, long parkinglotSeq, long couponSeq, Date startedAt, Date finishedAt, Checkout checkout) {
            this.seq = seq;
            this.paymentSeq = paymentSeq;
            this.type = type;
            this.status = status;
            this.totalPrice = totalPrice;
            this.ticketName = ticketName;
            this.parkinglotName = parkinglotName;
            this.carNum = carNum;
            this.parkinglotSeq = parkinglotSeq;
            this.couponSeq = couponSeq;
            this.startedAt = startedAt;
            this.finishedAt = finishedAt;
            this.usageDate = String.format("%tY.%<tm.%<td %<tH:%<tM ~ %tY.%<tm.%<td %<tH:%<tM", startedAt, finishedAt);
            this.paymentType = checkout.paymentType;
            this.paidPrice = checkout.price;
            this.point = checkout.point;
            this.couponUserId = checkout.couponUserId;
            this.billSeq = checkout.billSeq;
            this.email = checkout.email;
        }
    }

    /** What a payment request asks, read from its body. */
    private static final class Checkout {
        final JsonObject body;
        final String paymentType;
        /** What is charged: the price the app sends, or (an extension sends none) what is left after the points. */
        int price;
        final int point;
        final Long couponUserId;
        final Integer couponPrice;
        final Long billSeq;
        final String email;

        Checkout(JsonObject body, String paymentType) {
            this.body = body;
            this.paymentType = paymentType;
            this.price = integer(body, "price");
            this.point = integer(body, "point");
            this.couponUserId = body.has("couponUserId") ? body.get("couponUserId").getAsLong() : null;
            this.couponPrice = body.has("couponPrice") ? body.get("couponPrice").getAsInt() : null;
            this.billSeq = body.has("billSeq") ? body.get("billSeq").getAsLong() : null;
            this.email = body.has("email") ? body.get("email").getAsString() : null;
        }
    }

    /** A payment waiting on the web payment page. */
    private static final class WebOrder {
        final long userSeq;
        final boolean share;
        final Sale sale;

        WebOrder(long userSeq, boolean share, Sale sale) {
            this.userSeq = userSeq;
            this.share = share;
            this.sale = sale;
        }
    }

    /** Makes the ticket once the payment went through. */
    private interface Sale {
        /** The seq of the ticket bought or extended. */
        long complete();
    }

    private static final Map<StandInServer, Purchases> PURCHASES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final int MAX_HALF_HOURS = 8;
    private static final String PRICE_CHANGED = "결제 금액이 변경되었습니다. 다시 시도해 주세요.";

    private final StandInServer server;
    /** Monthly passes that a monthly ticket (by couponSeq) sells for each month; 20 when not set. */
    public final Map<Long, Integer> passesPerMonth = new ConcurrentHashMap<>();
    private final Map<Long, List<Sold>> sold = new ConcurrentHashMap<>();
    /** What a card (by billSeq) can still pay; a card not listed has no limit. */
    public final Map<Long, Integer> cardLimits = new ConcurrentHashMap<>();
    private final Map<Long, WebOrder> webOrders = new ConcurrentHashMap<>();
    private final AtomicLong nextSeq = new AtomicLong(5001);

    private Purchases(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        Purchases purchases = new Purchases(server);
        PURCHASES.put(server, purchases);
        server.route("GET", "/ticket/{couponSeq}", purchases::product);
        server.route("GET", "/ticket/{couponSeq}/daily-able-time", purchases::dailyTimes);
        server.route("GET", "/ticket/{couponSeq}/monthly-able-date", purchases::monthlyDates);
        server.route("GET", "/poi/pins/S/{pinSeq}", purchases::shareDetail);
        server.route("GET", "/ticket/share/{shareSeq}/time", purchases::shareTimes);
        server.route("GET", "/ticket/auto-billing/expected-pay-date", purchases::expectedPayDate);
        for (String kind : new String[]{"", "/monthly", "/monthly/extension", "/share", "/share/extension"}) {
            server.route("POST", "/ticket/payment" + kind + "/point", call -> purchases.pay(call, kind, "point"));
            server.route("POST", "/ticket/payment" + kind + "/billkey", call -> purchases.pay(call, kind, "card"));
            server.route("POST", "/ticket/payment" + kind + "/webview/{pgType}", call -> purchases.pay(call, kind, call.vars.get("pgType")));
        }
        server.route("GET", "/v5/myCoupon/availList", purchases::availableCoupons);
        server.route("GET", "/pg/{pgType}/{orderSeq}", call -> call.send(200, Map.of("paid", false, "message", "결제되지 않았습니다.")));
        server.route("POST", "/v3/payment/payCitypass", purchases::cityPass);
        server.route("POST", "/v5/citypass/payParking", purchases::cityPass);
        server.route("POST", "/v5/seldalix/payParking_extend", purchases::cityPass);
    }

    /** The purchases of a running server. */
    public static Purchases of(StandInServer server) {
        return PURCHASES.get(server);
    }

    /** The tickets sold to a user, newest first. */
    public List<Sold> soldTo(long userSeq) {
        return sold.computeIfAbsent(userSeq, seq -> new CopyOnWriteArrayList<>());
    }

    /**
     * The web payment page of an order goes through (a test's call: the page itself never pays).
     * Returns the address the page then sends the app to, carrying the paid ticket's seq.
     */
    public String payWeb(long orderSeq) {
        WebOrder order = webOrders.remove(orderSeq);
        long seq = order.sale.complete();
        return server.url() + "/pg/success?" + (order.share ? "parkingSeq=" : "couSeq=") + seq;
    }

    /** The order seq of the web payment page at this address. */
    public static long orderOf(String redirectUrl) {
        return Long.parseLong(redirectUrl.substring(redirectUrl.lastIndexOf('/') + 1));
    }

    /** A ticket's detail: its fields on sale, its notices and photos. */
    private void product(Call call) throws IOException {
        Product product = product(seq(call, "couponSeq"));
        if (product == null) {
            call.error(404, 404, "주차권 정보를 찾을 수 없습니다.");
            return;
        }
        Map<String, Object> detail = new LinkedHashMap<>(product.fields);
        for (String notice : new String[]{"notice", "notice2", "enteringNotice"}) {
            detail.putIfAbsent(notice, "");
        }
        detail.putIfAbsent("photos", List.of());
        call.data(detail);
    }

    /** Entry windows of a daily ticket, today's (unless it is over) and tomorrow's, from its hours. */
    private void dailyTimes(Call call) throws IOException {
        Product product = product(seq(call, "couponSeq"));
        if (product == null || product.monthly()) {
            call.error(404, 404, "주차권 정보를 찾을 수 없습니다.");
            return;
        }
        int[] window = product.window();
        List<Map<String, Object>> times = new ArrayList<>();
        for (int day = 0; day < 2; day++) {
            Date begin = new Date(midnight(day).getTimeInMillis() + window[0] * 60_000L);
            Date end = new Date(midnight(day).getTimeInMillis() + window[1] * 60_000L - 1000);
            if (end.after(new Date())) {
                Map<String, Object> time = new LinkedHashMap<>();
                time.put("title", String.format("%s %tH:%<tM~%tH:%<tM 입차", day == 0 ? "오늘" : "내일", begin, new Date(end.getTime() + 1000)));
                time.put("predictBeginTime", begin);
                time.put("predictEndTime", end);
                times.add(time);
            }
        }
        call.data(Map.of("times", times));
    }

    /** Start dates of a monthly pass: the next two months, sold out when their passes are gone. */
    private void monthlyDates(Call call) throws IOException {
        Product product = product(seq(call, "couponSeq"));
        if (product == null || !product.monthly()) {
            call.error(404, 404, "주차권 정보를 찾을 수 없습니다.");
            return;
        }
        List<Map<String, Object>> dates = new ArrayList<>();
        for (int month = 1; month <= 2; month++) {
            Date start = monthStart(month), end = monthEnd(month);
            int soldCount = soldOf(product, start), stock = passesPerMonth.getOrDefault(product.couponSeq, 20);
            Map<String, Object> date = new LinkedHashMap<>();
            date.put("startDate", start);
            date.put("endDate", end);
            date.put("usingDayCount", Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
            date.put("partiallyDayCount", 0);
            date.put("partiallyDayPrice", 0);
            date.put("unitPrice", product.price);
            date.put("totalPrice", product.price);
            date.put("maxCount", stock);
            date.put("soldCount", soldCount);
            date.put("isSoldOut", soldCount >= stock);
            dates.add(date);
        }
        call.data(Map.of("dates", dates));
    }

    /**
     * A shared lot's detail, which its sheet shows (its buy button books time on it): the lot the
     * server holds, its hourly price (Lots' price table) and its hours.
     */
    private void shareDetail(Call call) throws IOException {
        StandInServer.Lot spot = sharedLot(seq(call, "pinSeq"));
        if (spot == null) {
            call.error(404, 404, "공유 주차장을 찾을 수 없습니다.");
            return;
        }
        Map<String, Object> basic = new LinkedHashMap<>();
        basic.put("category", 2);
        basic.put("operationSeq", 0);
        basic.put("calcPrices", Lots.of(server).calcPrice(spot));
        basic.put("qty", 1);
        basic.put("name", spot.name);
        basic.put("photos", List.of());
        basic.put("options", List.of());
        for (String text : new String[]{"address", "newAddress", "comment", "extLink", "extLinkText", "moduComment", "shareLink"}) {
            basic.put(text, "");
        }
        basic.put("latitude", spot.latitude);
        basic.put("longitude", spot.longitude);
        basic.put("type", "NORMAL");
        basic.put("operationTime", "00:00~24:00");
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("seq", spot.seq);
        detail.put("type", "S");
        detail.put("times", List.of(Map.of("title", "운영시간", "contents", List.of(Map.of("key", "매일", "value", "00:00~24:00")))));
        detail.put("prices", List.of(Map.of("title", "주차요금", "contents",
                List.of(Map.of("key", "1시간", "value", String.format("%,d원", spot.pricePerHour))))));
        detail.put("isEventUpdatingParkingLotInfo", false);
        detail.put("isCarWash", false);
        detail.put("basic", basic);
        call.data(detail);
    }

    /** Bookable half hours of a shared lot (at most four hours at a time), at its hourly price. */
    private void shareTimes(Call call) throws IOException {
        StandInServer.Lot spot = sharedLot(seq(call, "shareSeq"));
        if (spot == null) {
            call.error(404, 404, "공유 주차장을 찾을 수 없습니다.");
            return;
        }
        List<Map<String, Object>> times = new ArrayList<>();
        for (int half = 1; half <= MAX_HALF_HOURS; half++) {
            times.add(Map.of("usingTime", half * 30, "price", half * spot.pricePerHour / 2));
        }
        call.data(Map.of("times", times));
    }

    /** An automatic extension is charged 12 days before the pass ends, as the payment screen tells. */
    private void expectedPayDate(Call call) throws IOException {
        Date finished = server.gson.fromJson('"' + call.query.get("parkingFinishedAt") + '"', Date.class);
        call.data(Map.of("expectedPayDate", new Date(finished.getTime() - 12 * 86_400_000L)));
    }

    /** The City Pass wallet is billing outside the app's server: it answers not paid. */
    private void cityPass(Call call) throws IOException {
        call.resultCode(402, "시티패스 결제가 승인되지 않았습니다.", null);
    }

    private void pay(Call call, String kind, String paymentType) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return;
        }
        Checkout checkout = new Checkout(call.json(), paymentType);
        JsonObject body = checkout.body;
        Sale sale;
        int total;
        long lotSeq;
        switch (kind) {
            case "", "/monthly": {
                Product product = product(body.get("couponSeq").getAsLong());
                if (product == null || product.monthly() != kind.equals("/monthly")) {
                    call.error(404, 404, "주차권 정보를 찾을 수 없습니다.");
                    return;
                }
                if (!product.onSale()) {
                    call.error(400, 400, "판매가 마감된 주차권입니다.");
                    return;
                }
                total = product.price;
                lotSeq = product.parkinglotSeq;
                String carNum = body.get("carNum").getAsString();
                if (product.monthly()) {
                    Date start = date(body, "startDate"), end = date(body, "endDate");
                    if (soldOf(product, start) >= passesPerMonth.getOrDefault(product.couponSeq, 20)) {
                        call.error(400, 400, "선택한 기간의 정기권이 매진되었습니다.");
                        return;
                    }
                    Long autoBilling = body.has("autoBillingInfo") ? body.getAsJsonObject("autoBillingInfo").get("billSeq").getAsLong() : null;
                    sale = () -> {
                        Sold pass = sell(user, "p", "MONTHLY_PAYMENT_COMPLETED", product, carNum, start, end, checkout);
                        pass.userName = body.get("userName").getAsString();
                        pass.carModel = body.get("carModel").getAsString();
                        pass.autoBillingSeq = autoBill(user, autoBilling);
                        return listed(user, pass).seq;
                    };
                } else {
                    Date begin = date(body, "predictBeginTime"), end = date(body, "predictEndTime");
                    if (end.before(new Date())) {
                        call.error(400, 400, "입차 예정 시간이 지났습니다. 다시 선택해 주세요.");
                        return;
                    }
                    sale = () -> sell(user, "p", "DAILY_BEFORE_USE", product, carNum, begin, end, checkout).seq;
                }
                break;
            }
            case "/monthly/extension": {
                // The pass extended is one of the user's tickets (Tickets' state), bought here or not.
                Tickets.Ticket pass = Tickets.of(server).find(user.seq, body.get("extensionCouSeq").getAsLong());
                Product product = pass == null ? null : product(pass.couponSeq);
                if (product == null || !product.monthly()) {
                    call.error(404, 404, "연장할 정기권을 찾을 수 없습니다.");
                    return;
                }
                if (Tickets.of(server).ticketsOf(user.seq).stream().anyMatch(other -> other.extendsSeq == pass.seq)) {
                    call.error(400, 400, "이미 연장한 정기권입니다.");
                    return;
                }
                total = product.price;
                lotSeq = product.parkinglotSeq;
                Calendar end = Calendar.getInstance();
                end.setTime(pass.finishedAt);
                end.add(Calendar.MONTH, 1);
                Long autoBilling = body.has("autoBillingInfo") ? body.getAsJsonObject("autoBillingInfo").get("billSeq").getAsLong() : null;
                sale = () -> {
                    Sold next = sell(user, "p", "MONTHLY_PAYMENT_COMPLETED", product, pass.carNum,
                            new Date(pass.finishedAt.getTime() + 1000), end.getTime(), checkout);
                    next.userName = pass.userName;
                    next.carModel = pass.carModel;
                    next.extendsSeq = pass.seq;
                    next.autoBillingSeq = autoBill(user, autoBilling);
                    return listed(user, next).seq;
                };
                break;
            }
            default: {
                StandInServer.Lot spot = sharedLot(body.get("shareSeq").getAsLong());
                int usingTime = integer(body, "usingTime");
                if (spot == null || usingTime <= 0 || usingTime % 30 != 0 || usingTime / 30 > MAX_HALF_HOURS) {
                    call.error(404, 404, "주차 가능한 시간이 아닙니다.");
                    return;
                }
                total = usingTime / 30 * spot.pricePerHour / 2;
                lotSeq = spot.seq;
                boolean extension = kind.equals("/share/extension");
                Tickets.Ticket booking = extension ? Tickets.of(server).find(user.seq, body.get("parkingSeq").getAsLong()) : null;
                if (extension && (booking == null || !booking.type.equals("s") || booking.finishedAt.before(new Date()))) {
                    call.error(400, 400, "연장할 수 있는 주차가 없습니다.");
                    return;
                }
                String carNum = extension ? booking.carNum : carNumber(user, body.get("carSeq").getAsLong());
                if (carNum == null) {
                    call.error(400, 400, "차량 정보를 찾을 수 없습니다.");
                    return;
                }
                sale = () -> {
                    if (extension) {
                        booking.finishedAt = new Date(booking.finishedAt.getTime() + usingTime * 60_000L);
                        booking.updatedAt = new Date();
                        Sold bought = find(user, booking.seq);
                        if (bought != null) {
                            bought.finishedAt = booking.finishedAt;
                            bought.updatedAt = booking.updatedAt;
                        }
                        return booking.seq;
                    }
                    Date now = new Date();
                    return sell(user, "s", "SHARE_USING", total, spot.name + " " + usingTime + "분", spot.name, carNum,
                            spot.seq, 0, now, new Date(now.getTime() + usingTime * 60_000L), checkout).seq;
                };
            }
        }
        // The price the app sends must be what is left after its coupon and points.
        int discount = discountOf(user, checkout, total, lotSeq);
        if (!body.has("price")) {
            checkout.price = Math.max(0, total - discount - checkout.point);
        }
        if (discount < 0 || (body.has("totalPrice") && integer(body, "totalPrice") != total)
                || checkout.point < 0 || checkout.price != Math.max(0, total - discount - checkout.point)) {
            call.error(400, 400, PRICE_CHANGED);
            return;
        }
        if (checkout.price > 0 && paymentType.equals("point")) {
            call.error(400, 400, "결제 수단을 선택해 주세요.");
            return;
        }
        String pointError = usePoints(user, checkout.point, true);
        if (pointError != null) {
            call.error(400, 400, pointError);
            return;
        }
        boolean share = kind.startsWith("/share");
        if (!paymentType.equals("point") && !paymentType.equals("card")) {
            long orderSeq = nextSeq.getAndIncrement();
            webOrders.put(orderSeq, new WebOrder(user.seq, share, () -> settle(user, checkout, sale)));
            call.data(Map.of("redirectUrl", server.url() + "/pg/" + paymentType + "/" + orderSeq,
                    "successUrl", server.url() + "/pg/success"));
            return;
        }
        if (paymentType.equals("card")) {
            String declined = charge(user, checkout.billSeq, checkout.price);
            if (declined != null) {
                call.error(400, 400, declined);
                return;
            }
        }
        long seq = settle(user, checkout, sale);
        call.data(share ? Map.of("parkingSeq", seq) : Map.of("couSeq", seq));
    }

    /** Takes the coupon and points, and sells the ticket (a receipt goes to the e-mail given). */
    private long settle(Accounts.User user, Checkout checkout, Sale sale) {
        useCoupon(user, checkout);
        usePoints(user, checkout.point, false);
        return sale.complete();
    }

    private Sold sell(Accounts.User user, String type, String status, Product product, String carNum, Date start, Date end,
                      Checkout checkout) {
        return sell(user, type, status, product.price, product.name(), lotName(product.parkinglotSeq), carNum,
                product.parkinglotSeq, product.couponSeq, start, end, checkout);
    }

    private Sold sell(Accounts.User user, String type, String status, int total, String name, String lotName, String carNum,
                      long lotSeq, long couponSeq, Date start, Date end, Checkout checkout) {
        // The ticket shows under the user's tickets (Tickets' state), by the same seq.
        Tickets.Ticket mine = Tickets.of(server).add(user.seq, type, status, total, checkout.price, checkout.paymentType, name,
                lotName, lotSeq, couponSeq, carNum, start, end);
        Sold ticket = new Sold(mine.seq, mine.paymentSeq, type, status, total, name, lotName,
                carNum, lotSeq, couponSeq, start, end, checkout);
        soldTo(user.seq).add(0, ticket);
        return ticket;
    }

    /** Brings the user's tickets (Tickets' state) up to what the sale set on the ticket. */
    private Sold listed(Accounts.User user, Sold sold) {
        Tickets.Ticket mine = Tickets.of(server).find(user.seq, sold.seq);
        mine.userName = sold.userName;
        mine.carModel = sold.carModel;
        mine.autoBillingSeq = sold.autoBillingSeq;
        mine.extendsSeq = sold.extendsSeq;
        mine.finishedAt = sold.finishedAt;
        mine.updatedAt = sold.updatedAt;
        return sold;
    }

    /** The ticket on sale with this couponSeq at one of the lots (Lots' state), or null. */
    private Product product(long couponSeq) {
        for (Map.Entry<Long, Lots.Detail> lot : Lots.of(server).details.entrySet()) {
            for (Map<String, Object> ticket : lot.getValue().tickets) {
                if (((Number) ticket.get("couponSeq")).longValue() == couponSeq) {
                    return new Product(lot.getKey(), ticket);
                }
            }
        }
        return null;
    }

    private Sold find(Accounts.User user, long seq) {
        return soldTo(user.seq).stream().filter(ticket -> ticket.seq == seq).findFirst().orElse(null);
    }

    private int soldOf(Product product, Date start) {
        int count = 0;
        for (List<Sold> tickets : sold.values()) {
            for (Sold ticket : tickets) {
                if (ticket.startedAt.equals(start) && ticket.couponSeq == product.couponSeq) {
                    count++;
                }
            }
        }
        return count;
    }

    private StandInServer.Lot sharedLot(long seq) {
        for (StandInServer.Lot lot : server.lots) {
            if (lot.seq == seq && lot.shared) {
                return lot;
            }
        }
        return null;
    }

    private String lotName(long lotSeq) {
        for (StandInServer.Lot lot : server.lots) {
            if (lot.seq == lotSeq) {
                return lot.name;
            }
        }
        return "";
    }

    // ---- Other areas' state: cars, cards and coupons (Garage), points (Points). ----

    /** The coupons that a purchase of price at the lot can use (PSApiV5 GET /myCoupon/availList). */
    private void availableCoupons(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.resultCode(401, "로그인이 필요합니다.", null);
            return;
        }
        int price = (int) StandInServer.number(call.query, "price");
        long lotSeq = (long) StandInServer.number(call.query, "parkinglotSeq");
        List<Map<String, Object>> coupons = new ArrayList<>();
        for (Garage.Coupon coupon : Garage.of(server).of(user.seq).coupons) {
            if (coupon.usableFor(price, lotSeq)) {
                coupons.add(Map.of("couponCouSeq", coupon.id, "couponPrice", coupon.discountFor(price), "couponName", coupon.offer.name));
            }
        }
        call.result(coupons);
    }

    private String carNumber(Accounts.User user, long carSeq) {
        for (Garage.Car car : Garage.of(server).of(user.seq).cars) {
            if (car.carSeq == carSeq) {
                return car.carNum;
            }
        }
        return null;
    }

    /** Charges the card; the error that the card company answers, or null when it paid. */
    private String charge(Accounts.User user, Long billSeq, int amount) {
        if (billSeq == null || Garage.of(server).card(user.seq, billSeq) == null) {
            return "결제 카드 정보를 찾을 수 없습니다. 카드를 다시 선택해 주세요.";
        }
        Integer limit = cardLimits.get(billSeq);
        if (limit != null && limit < amount) {
            return "카드사에서 결제를 거절했습니다. (한도 초과)";
        }
        if (limit != null) {
            cardLimits.put(billSeq, limit - amount);
        }
        return null;
    }

    /** The card that pays the pass's automatic extension now says so; returns its billSeq. */
    private Long autoBill(Accounts.User user, Long billSeq) {
        Garage.Card card = billSeq == null ? null : Garage.of(server).card(user.seq, billSeq);
        if (card != null) {
            card.hasAutoBilling = true;
        }
        return card == null ? null : billSeq;
    }

    /** What the coupon (when one is used) takes off total at the lot; -1 when it can't be used there. */
    private int discountOf(Accounts.User user, Checkout checkout, int total, long lotSeq) {
        if (checkout.couponUserId == null) {
            return 0;
        }
        Garage.Coupon coupon = coupon(user, checkout.couponUserId);
        if (coupon == null || !coupon.usableFor(total, lotSeq) || checkout.couponPrice == null
                || coupon.discountFor(total) != checkout.couponPrice) {
            return -1;
        }
        return checkout.couponPrice;
    }

    private void useCoupon(Accounts.User user, Checkout checkout) {
        Garage.Coupon coupon = checkout.couponUserId == null ? null : coupon(user, checkout.couponUserId);
        if (coupon != null) {
            coupon.remainingCount--;
        }
    }

    private Garage.Coupon coupon(Accounts.User user, long id) {
        for (Garage.Coupon coupon : Garage.of(server).of(user.seq).coupons) {
            if (coupon.id == id) {
                return coupon;
            }
        }
        return null;
    }

    /** Takes the points (or only checks them, when dryRun); the error when the balance is short. */
    private String usePoints(Accounts.User user, int point, boolean dryRun) {
        Map<Long, Integer> balances = Points.of(server).balances;
        int balance = balances.getOrDefault(user.seq, 0);
        if (point > balance) {
            return "보유 포인트가 부족합니다.";
        }
        if (!dryRun && point > 0) {
            balances.put(user.seq, balance - point);
        }
        return null;
    }

    // ---- Reading requests. ----

    private static long seq(Call call, String name) {
        try {
            return Long.parseLong(call.vars.get(name));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int integer(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    private Date date(JsonObject body, String name) {
        return server.gson.fromJson(body.get(name), Date.class);
    }

    private static Calendar midnight(int daysFromToday) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return day;
    }

    private static Date monthStart(int monthsFromNow) {
        Calendar start = midnight(0);
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.add(Calendar.MONTH, monthsFromNow);
        return start.getTime();
    }

    private static Date monthEnd(int monthsFromNow) {
        return new Date(monthStart(monthsFromNow + 1).getTime() - 1000);
    }
}
