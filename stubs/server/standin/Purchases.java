// Part of the stand-in server (see StandInServer): buying tickets: notices, checkout prices, payments with a registered card, receipts.
// The tickets that partner lots sell and the shared spots' prices are kept here; a purchase checks
// the price the app sends against the one computed from them, and the ticket sold is kept per user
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

    /** A ticket that a partner lot sells (the JSON of ParkinglotTicketDetail). */
    public static final class Product {
        public final long couponSeq;
        public final String couponName;
        public final long couponTypeSeq;
        /** 10000: a monthly pass; else a daily ticket. */
        public final long couponTypeGroup;
        public final String couponTypeName;
        public final int price;
        public boolean isSoldOut;
        public boolean isOpen = true;
        public final String usingTimeLabel;
        public final String usingDateLabel = "매일";
        public String nextTimeLabel = "";
        public final String notice;
        public final String notice2;
        public final String enteringNotice = "입차 시 주차권 화면을 보여 주세요.";
        public final List<Object> photos = List.of();
        public final transient long parkinglotSeq;
        /** Passes of one month that a monthly ticket sells. */
        public transient int stock;

        public Product(long couponSeq, long parkinglotSeq, String couponName, boolean monthly, int price, String usingTimeLabel,
                       String notice, String notice2, int stock) {
            this.couponSeq = couponSeq;
            this.parkinglotSeq = parkinglotSeq;
            this.couponName = couponName;
            this.couponTypeSeq = monthly ? 20 : 10;
            this.couponTypeGroup = monthly ? 10000 : 1;
            this.couponTypeName = monthly ? "월 정기권" : "당일권";
            this.price = price;
            this.usingTimeLabel = usingTimeLabel;
            this.notice = notice;
            this.notice2 = notice2;
            this.stock = stock;
        }

        public boolean monthly() {
            return couponTypeGroup == 10000;
        }
    }

    /** A shared parking space that is booked by the half hour. */
    public static final class Spot {
        public final long shareSeq;
        public final String name;
        public final int pricePerHalfHour;
        /** The half hours one booking (or extension) may take. */
        public final int maxHalfHours;

        public Spot(long shareSeq, String name, int pricePerHalfHour, int maxHalfHours) {
            this.shareSeq = shareSeq;
            this.name = name;
            this.pricePerHalfHour = pricePerHalfHour;
            this.maxHalfHours = maxHalfHours;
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
             String carNum, long parkinglotSeq, Date startedAt, Date finishedAt, Checkout checkout) {
            this.seq = seq;
            this.paymentSeq = paymentSeq;
            this.type = type;
            this.status = status;
            this.totalPrice = totalPrice;
            this.ticketName = ticketName;
            this.parkinglotName = parkinglotName;
            this.carNum = carNum;
            this.parkinglotSeq = parkinglotSeq;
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
        final int price;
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
        Sold complete();
    }

    private static final Map<StandInServer, Purchases> PURCHASES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String PRICE_CHANGED = "결제 금액이 변경되었습니다. 다시 시도해 주세요.";

    private final StandInServer server;
    public final Map<Long, Product> products = new ConcurrentHashMap<>();
    public final Map<Long, Spot> spots = new ConcurrentHashMap<>();
    private final Map<Long, List<Sold>> sold = new ConcurrentHashMap<>();
    /** What a card (by billSeq) can still pay; a card not listed has no limit. */
    public final Map<Long, Integer> cardLimits = new ConcurrentHashMap<>();
    private final Map<Long, WebOrder> webOrders = new ConcurrentHashMap<>();
    private final AtomicLong nextSeq = new AtomicLong(5001);

    private Purchases(StandInServer server) {
        this.server = server;
        add(new Product(2001, 102, "남대문시장 당일권", false, 12000, "00:00~24:00",
                "출차 후 재입차 시 사용할 수 없습니다.", "구매 후 입차 전까지 취소할 수 있습니다.", 0));
        add(new Product(2002, 102, "남대문시장 월 정기권", true, 150000, "00:00~24:00",
                "한 달 동안 자유롭게 입출차할 수 있습니다.", "이용 시작 전까지 환불할 수 있습니다.", 20));
        Product sold = add(new Product(2003, 104, "서울역 야간권", false, 8000, "18:00~24:00",
                "18시 이후 입차만 가능합니다.", "", 0));
        sold.isSoldOut = true;
        sold.isOpen = false;
        spots.put(301L, new Spot(301, "회현동 공유주차면", 1500, 8));
    }

    private Product add(Product product) {
        products.put(product.couponSeq, product);
        return product;
    }

    static void install(StandInServer server) {
        Purchases purchases = new Purchases(server);
        PURCHASES.put(server, purchases);
        server.route("GET", "/ticket/{couponSeq}", purchases::product);
        server.route("GET", "/ticket/{couponSeq}/daily-able-time", purchases::dailyTimes);
        server.route("GET", "/ticket/{couponSeq}/monthly-able-date", purchases::monthlyDates);
        server.route("GET", "/ticket/share/{shareSeq}/time", purchases::shareTimes);
        server.route("GET", "/ticket/auto-billing/expected-pay-date", purchases::expectedPayDate);
        for (String kind : new String[]{"", "/monthly", "/monthly/extension", "/share", "/share/extension"}) {
            server.route("POST", "/ticket/payment" + kind + "/point", call -> purchases.pay(call, kind, "point"));
            server.route("POST", "/ticket/payment" + kind + "/billkey", call -> purchases.pay(call, kind, "card"));
            server.route("POST", "/ticket/payment" + kind + "/webview/{pgType}", call -> purchases.pay(call, kind, call.vars.get("pgType")));
        }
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
        Sold ticket = order.sale.complete();
        return server.url() + "/pg/success?" + (order.share ? "parkingSeq=" : "couSeq=") + ticket.seq;
    }

    /** The order seq of the web payment page at this address. */
    public static long orderOf(String redirectUrl) {
        return Long.parseLong(redirectUrl.substring(redirectUrl.lastIndexOf('/') + 1));
    }

    private void product(Call call) throws IOException {
        Product product = products.get(seq(call, "couponSeq"));
        if (product == null) {
            call.error(404, 404, "주차권 정보를 찾을 수 없습니다.");
        } else {
            call.data(product);
        }
    }

    /** Entry windows of a daily ticket: the rest of today, and tomorrow. */
    private void dailyTimes(Call call) throws IOException {
        Product product = products.get(seq(call, "couponSeq"));
        if (product == null || product.monthly()) {
            call.error(404, 404, "주차권 정보를 찾을 수 없습니다.");
            return;
        }
        List<Map<String, Object>> times = new ArrayList<>();
        for (int day = 0; day < 2; day++) {
            Calendar begin = midnight(day);
            Calendar end = midnight(day + 1);
            end.add(Calendar.SECOND, -1);
            Map<String, Object> time = new LinkedHashMap<>();
            time.put("title", String.format("%s (%tm.%<td) 입차", day == 0 ? "오늘" : "내일", begin));
            time.put("predictBeginTime", day == 0 ? new Date() : begin.getTime());
            time.put("predictEndTime", end.getTime());
            times.add(time);
        }
        call.data(Map.of("times", times));
    }

    /** Start dates of a monthly pass: the next two months, sold out when their passes are gone. */
    private void monthlyDates(Call call) throws IOException {
        Product product = products.get(seq(call, "couponSeq"));
        if (product == null || !product.monthly()) {
            call.error(404, 404, "주차권 정보를 찾을 수 없습니다.");
            return;
        }
        List<Map<String, Object>> dates = new ArrayList<>();
        for (int month = 1; month <= 2; month++) {
            Date start = monthStart(month), end = monthEnd(month);
            int soldCount = soldOf(product, start);
            Map<String, Object> date = new LinkedHashMap<>();
            date.put("startDate", start);
            date.put("endDate", end);
            date.put("usingDayCount", Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
            date.put("partiallyDayCount", 0);
            date.put("partiallyDayPrice", 0);
            date.put("unitPrice", product.price);
            date.put("totalPrice", product.price);
            date.put("maxCount", product.stock);
            date.put("soldCount", soldCount);
            date.put("isSoldOut", soldCount >= product.stock);
            dates.add(date);
        }
        call.data(Map.of("dates", dates));
    }

    /** Bookable half hours of a shared space, from now or from the end of the booking extended. */
    private void shareTimes(Call call) throws IOException {
        Spot spot = spots.get(seq(call, "shareSeq"));
        if (spot == null) {
            call.error(404, 404, "공유 주차면을 찾을 수 없습니다.");
            return;
        }
        List<Map<String, Object>> times = new ArrayList<>();
        for (int half = 1; half <= spot.maxHalfHours; half++) {
            times.add(Map.of("usingTime", half * 30, "price", half * spot.pricePerHalfHour));
        }
        call.data(Map.of("times", times));
    }

    /** An automatic extension is charged five days before the pass ends. */
    private void expectedPayDate(Call call) throws IOException {
        Date finished = server.gson.fromJson('"' + call.query.get("parkingFinishedAt") + '"', Date.class);
        call.data(Map.of("expectedPayDate", new Date(finished.getTime() - 5 * 86_400_000L)));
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
                Product product = products.get(body.get("couponSeq").getAsLong());
                if (product == null || product.monthly() != kind.equals("/monthly")) {
                    call.error(404, 404, "주차권 정보를 찾을 수 없습니다.");
                    return;
                }
                if (!product.isOpen || product.isSoldOut) {
                    call.error(400, 400, "판매가 마감된 주차권입니다.");
                    return;
                }
                total = product.price;
                lotSeq = product.parkinglotSeq;
                String carNum = body.get("carNum").getAsString();
                if (product.monthly()) {
                    Date start = date(body, "startDate"), end = date(body, "endDate");
                    if (soldOf(product, start) >= product.stock) {
                        call.error(400, 400, "선택한 기간의 정기권이 매진되었습니다.");
                        return;
                    }
                    Long autoBilling = body.has("autoBillingInfo") ? body.getAsJsonObject("autoBillingInfo").get("billSeq").getAsLong() : null;
                    sale = () -> {
                        Sold pass = sell(user, "p", "MONTHLY_PAYMENT_COMPLETED", product, carNum, start, end, checkout);
                        pass.userName = body.get("userName").getAsString();
                        pass.carModel = body.get("carModel").getAsString();
                        pass.autoBillingSeq = autoBilling;
                        return pass;
                    };
                } else {
                    Date begin = date(body, "predictBeginTime"), end = date(body, "predictEndTime");
                    if (end.before(new Date())) {
                        call.error(400, 400, "입차 예정 시간이 지났습니다. 다시 선택해 주세요.");
                        return;
                    }
                    sale = () -> sell(user, "p", "DAILY_BEFORE_USE", product, carNum, begin, end, checkout);
                }
                break;
            }
            case "/monthly/extension": {
                Sold pass = find(user, body.get("extensionCouSeq").getAsLong());
                Product product = pass == null ? null : productOf(pass);
                if (product == null || !product.monthly()) {
                    call.error(404, 404, "연장할 정기권을 찾을 수 없습니다.");
                    return;
                }
                if (soldTo(user.seq).stream().anyMatch(other -> other.extendsSeq == pass.seq)) {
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
                    next.autoBillingSeq = autoBilling;
                    return next;
                };
                break;
            }
            default: {
                Spot spot = spots.get(body.get("shareSeq").getAsLong());
                int usingTime = integer(body, "usingTime");
                if (spot == null || usingTime <= 0 || usingTime % 30 != 0 || usingTime / 30 > spot.maxHalfHours) {
                    call.error(404, 404, "주차 가능한 시간이 아닙니다.");
                    return;
                }
                total = usingTime / 30 * spot.pricePerHalfHour;
                lotSeq = spot.shareSeq;
                boolean extension = kind.equals("/share/extension");
                Sold booking = extension ? find(user, body.get("parkingSeq").getAsLong()) : null;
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
                        return booking;
                    }
                    Date now = new Date();
                    return sell(user, "s", "SHARE_USING", total, spot.name + " " + usingTime + "분", spot.name, carNum,
                            spot.shareSeq, now, new Date(now.getTime() + usingTime * 60_000L), checkout);
                };
            }
        }
        // The price the app sends must be what is left after its coupon and points.
        int discount = discountOf(user, checkout, total, lotSeq);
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
        Sold ticket = settle(user, checkout, sale);
        call.data(share ? Map.of("parkingSeq", ticket.seq) : Map.of("couSeq", ticket.seq));
    }

    /** Takes the coupon and points, and sells the ticket (a receipt goes to the e-mail given). */
    private Sold settle(Accounts.User user, Checkout checkout, Sale sale) {
        useCoupon(user, checkout);
        usePoints(user, checkout.point, false);
        return sale.complete();
    }

    private Sold sell(Accounts.User user, String type, String status, Product product, String carNum, Date start, Date end,
                      Checkout checkout) {
        return sell(user, type, status, product.price, product.couponName, lotName(product.parkinglotSeq), carNum,
                product.parkinglotSeq, start, end, checkout);
    }

    private Sold sell(Accounts.User user, String type, String status, int total, String name, String lotName, String carNum,
                      long lotSeq, Date start, Date end, Checkout checkout) {
        Sold ticket = new Sold(nextSeq.getAndIncrement(), nextSeq.getAndIncrement(), type, status, total, name, lotName,
                carNum, lotSeq, start, end, checkout);
        soldTo(user.seq).add(0, ticket);
        return ticket;
    }

    /** The product that a sold partner ticket was bought as (by name and lot). */
    public Product productOf(Sold ticket) {
        for (Product product : products.values()) {
            if (product.parkinglotSeq == ticket.parkinglotSeq && product.couponName.equals(ticket.ticketName)) {
                return product;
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
                if (ticket.startedAt.equals(start) && product.equals(productOf(ticket))) {
                    count++;
                }
            }
        }
        return count;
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

    private String carNumber(Accounts.User user, long carSeq) {
        return null;
    }

    /** The card's charge; the error that the card company answers, or null when it paid. */
    private String charge(Accounts.User user, Long billSeq, int amount) {
        if (billSeq == null) {
            return "결제 카드를 선택해 주세요.";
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

    /** What the coupon takes off total; -1 when it can't be used here. */
    private int discountOf(Accounts.User user, Checkout checkout, int total, long lotSeq) {
        return checkout.couponUserId == null ? 0 : -1;
    }

    private void useCoupon(Accounts.User user, Checkout checkout) {
    }

    /** Takes the points (or only checks them, when dryRun); the error when the balance is short. */
    private String usePoints(Accounts.User user, int point, boolean dryRun) {
        return point == 0 ? null : "보유 포인트가 부족합니다.";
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
