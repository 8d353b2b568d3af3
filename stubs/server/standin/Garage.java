// Part of the stand-in server (see StandInServer): cars, payment cards, coupons and referral codes.
// Each user's cars, cards (by billSeq), coupons and invite code are kept by user seq; what one
// screen changes, the others read. Other areas read and flag this state through Garage.of(server):
// an unpaid or applied MPASS on a car, an MPASS application or auto-billing on a card, the coupons
// that checkout offers and the main screen counts.
package standin;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Garage {

    /** A registered car (the JSON of data.network.model.user.Car). */
    public static final class Car {
        public final long carSeq;
        public String carNum;
        public String comment;
        public boolean isDefault;
        public boolean isAgreeEnterCarAlarm;
        public boolean isAgreeAutopay;
        /** An unpaid MPASS charge on this car (set by the tickets area): the car can't be deleted. */
        public transient boolean unpaid;
        /** An MPASS application for this car (set by the refunds area): the car can't be deleted. */
        public transient boolean applied;

        public Car(long carSeq, String carNum, String comment) {
            this.carSeq = carSeq;
            this.carNum = carNum;
            this.comment = comment;
        }
    }

    /** A registered payment card (the JSON of CardBill); billSeq is its bill key. */
    public static final class Card {
        public final long billSeq;
        public final String cardCode;
        public final String cardName;
        public String nickName;
        /** Masked; only the last four digits show. */
        public final String cardNum;
        public boolean isTested;
        /** Pays a monthly pass's automatic renewal (set by the purchases area). */
        public boolean hasAutoBilling;
        /** An MPASS application pays with this card (set by the refunds area): it can't be deleted. */
        public transient boolean mpassApplied;
        transient final String digits;

        Card(long billSeq, String cardCode, String cardName, String nickName, String digits) {
            this.billSeq = billSeq;
            this.cardCode = cardCode;
            this.cardName = cardName;
            this.nickName = nickName;
            this.digits = digits;
            this.cardNum = digits.substring(0, 4) + "-****-****-" + digits.substring(digits.length() - 4);
        }
    }

    /** A coupon that a code issues (or the invite reward); each user gets it once. */
    public static final class Offer {
        public final long couponSeq;
        public final String code;
        /** 1: an event coupon, whose page opens on registration; 2: a plain discount. */
        public final long couponType;
        public final String name;
        /** STATIC (discountPrice off) or RATIO (discountRatio off, at most maximumDiscount). */
        public final String pricingType;
        public final int discountPrice;
        public final double discountRatio;
        public final int maximumDiscount;
        public final int minimumPrice;
        public final int count;
        public final int validDays;
        /** Comma-separated English day names; empty for every day. */
        public final String dayOfWeek;
        /** The lots where it applies; empty for all lots. */
        public final List<Long> lotSeqs;

        public Offer(long couponSeq, String code, long couponType, String name, String pricingType, int discountPrice,
                     double discountRatio, int maximumDiscount, int minimumPrice, int count, int validDays,
                     String dayOfWeek, List<Long> lotSeqs) {
            this.couponSeq = couponSeq;
            this.code = code;
            this.couponType = couponType;
            this.name = name;
            this.pricingType = pricingType;
            this.discountPrice = discountPrice;
            this.discountRatio = discountRatio;
            this.maximumDiscount = maximumDiscount;
            this.minimumPrice = minimumPrice;
            this.count = count;
            this.validDays = validDays;
            this.dayOfWeek = dayOfWeek;
            this.lotSeqs = lotSeqs;
        }
    }

    /** A coupon that a user holds. */
    public static final class Coupon {
        public final long id;
        public final Offer offer;
        public final Date startAt;
        public final Date endAt;
        public int remainingCount;

        Coupon(long id, Offer offer) {
            this.id = id;
            this.offer = offer;
            this.startAt = new Date();
            this.endAt = new Date(startAt.getTime() + offer.validDays * 86_400_000L);
            this.remainingCount = offer.count;
        }

        /** AVAILABLE, USED (no uses left) or EXPIRED, as the app's CouponStatus names them. */
        public String status() {
            return remainingCount <= 0 ? "USED" : endAt.before(new Date()) ? "EXPIRED" : "AVAILABLE";
        }

        /** Whether it takes something off a purchase of price at the lot. */
        public boolean usableFor(int price, long lotSeq) {
            return status().equals("AVAILABLE") && price >= offer.minimumPrice
                    && (offer.lotSeqs.isEmpty() || offer.lotSeqs.contains(lotSeq));
        }

        /** What it takes off price. */
        public int discountFor(int price) {
            return "STATIC".equals(offer.pricingType) ? Math.min(price, offer.discountPrice)
                    : (int) Math.min(Math.round(price * offer.discountRatio), offer.maximumDiscount);
        }
    }

    /** One user's cars, cards, coupons and the invite code entered. */
    public static final class Holder {
        public final List<Car> cars = new CopyOnWriteArrayList<>();
        public final List<Card> cards = new CopyOnWriteArrayList<>();
        public final List<Coupon> coupons = new CopyOnWriteArrayList<>();
        public String invitedWith;
    }

    private static final Map<StandInServer, Garage> GARAGES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private final StandInServer server;
    public final Map<Long, Holder> holders = new ConcurrentHashMap<>();
    /** The codes that the coupon box registers. */
    public final Map<String, Offer> offers = new ConcurrentHashMap<>();
    /** Given to a user who enters another user's invite code. */
    public final Offer inviteReward;
    /** Whether the invite program runs, and until when a new user may enter a code. */
    public volatile boolean referralActive = true;
    public volatile Date referralUntil = new Date(System.currentTimeMillis() + 30 * 86_400_000L);
    private final AtomicLong nextSeq = new AtomicLong(1);

    private Garage(StandInServer server) {
        this.server = server;
        offers.put("WELCOME2000", new Offer(11, "WELCOME2000", 2, "가입 환영 쿠폰", "STATIC", 2000, 0, 0, 5000, 1, 30, "", List.of()));
        offers.put("PARK3000", new Offer(12, "PARK3000", 2, "주차 3,000원 할인", "STATIC", 3000, 0, 0, 10000, 2, 60, "", List.of()));
        offers.put("EVENT2024", new Offer(13, "EVENT2024", 1, "주말 10% 할인 이벤트", "RATIO", 0, 0.1, 3000, 0, 3, 14,
                "SATURDAY,SUNDAY", List.of(101L, 102L)));
        inviteReward = new Offer(14, null, 2, "친구 초대 쿠폰", "STATIC", 3000, 0, 0, 0, 1, 30, "", List.of());
        reset();
    }

    /** Back to the start: the sample account's default car, its card and a welcome coupon; nobody else holds anything. */
    public void reset() {
        holders.clear();
        nextSeq.set(1);
        Holder sample = of(1);
        Car car = new Car(nextSeq.getAndIncrement(), "12가3456", "내 차");
        car.isDefault = true;
        sample.cars.add(car);
        sample.cards.add(new Card(nextSeq.getAndIncrement(), "06", "신한카드", "", "4518420012341234"));
        sample.coupons.add(new Coupon(nextSeq.getAndIncrement(), offers.get("WELCOME2000")));
    }

    static void install(StandInServer server) {
        Garage garage = new Garage(server);
        GARAGES.put(server, garage);
        server.route("GET", "/user/car", garage::cars);
        server.route("POST", "/user/car", garage::addCar);
        server.route("PUT", "/user/car/{carSeq}", garage::editCar);
        server.route("DELETE", "/user/car/{carSeq}", garage::deleteCar);
        server.route("GET", "/user/card", garage::cards);
        server.route("POST", "/user/card", garage::addCard);
        server.route("PUT", "/user/card", garage::editCard);
        server.route("DELETE", "/user/card", garage::removeCard);
        server.route("GET", "/v5/coupons/belongings", garage::coupons);
        server.route("POST", "/api_2_0/coupon/add", garage::addCoupon);
        server.route("GET", "/user/referral", garage::referral);
        server.route("GET", "/user/referral/validate", garage::validateReferral);
        server.route("POST", "/user/referral", garage::registerReferral);
        server.route("GET", "/referral", garage::referralPage);
    }

    /** The garage of a running server. */
    public static Garage of(StandInServer server) {
        return GARAGES.get(server);
    }

    /** The state of the user with this seq. */
    public Holder of(long userSeq) {
        return holders.computeIfAbsent(userSeq, seq -> new Holder());
    }

    /** The coupons a user can use now (the main screen's badge counts them). */
    public List<Coupon> availableCoupons(long userSeq) {
        List<Coupon> available = new ArrayList<>();
        for (Coupon coupon : of(userSeq).coupons) {
            if (coupon.status().equals("AVAILABLE")) {
                available.add(coupon);
            }
        }
        return available;
    }

    /** A user's card by billSeq, or null. */
    public Card card(long userSeq, long billSeq) {
        for (Card card : of(userSeq).cards) {
            if (card.billSeq == billSeq) {
                return card;
            }
        }
        return null;
    }

    /** A user's invite code: four letters and the seq, eight characters as the input screen takes. */
    public static String referralCodeOf(long userSeq) {
        return String.format("VELM%04d", userSeq);
    }

    /** The logged-in user's state; answers 401 and gives null for a guest. */
    private Holder holder(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return null;
        }
        return of(user.seq);
    }

    // ---- cars (UserApi, BaseResponseV2)

    private void cars(Call call) throws IOException {
        Holder holder = holder(call);
        if (holder != null) {
            call.data(Map.of("cars", holder.cars));
        }
    }

    private void addCar(Call call) throws IOException {
        Holder holder = holder(call);
        if (holder == null) {
            return;
        }
        String carNum = call.param("carNum");
        if (carNum == null || carNum.isBlank()) {
            call.error(400, 10600, "차량 번호를 입력해 주세요.");
            return;
        }
        for (Car car : holder.cars) {
            if (car.carNum.equals(carNum)) {
                call.error(400, 10601, "이미 등록된 차량입니다.");
                return;
            }
        }
        Car car = new Car(nextSeq.getAndIncrement(), carNum, call.param("comment"));
        if ("true".equals(call.param("isDefault"))) {
            setDefault(holder, car);
        }
        holder.cars.add(car);
        call.data(car);
    }

    private Car car(Call call, Holder holder) throws IOException {
        for (Car car : holder.cars) {
            if (String.valueOf(car.carSeq).equals(call.vars.get("carSeq"))) {
                return car;
            }
        }
        call.error(404, 10603, "등록되지 않은 차량입니다.");
        return null;
    }

    private void editCar(Call call) throws IOException {
        Holder holder = holder(call);
        Car car = holder == null ? null : car(call, holder);
        if (car == null) {
            return;
        }
        car.comment = call.param("comment");
        car.isAgreeAutopay = "true".equals(call.param("isAgreeAutopay"));
        car.isAgreeEnterCarAlarm = "true".equals(call.param("isAgreeEnterCarAlarm"));
        if ("true".equals(call.param("isDefault"))) {
            setDefault(holder, car);
        } else {
            car.isDefault = false;
        }
        call.data(car);
    }

    private static void setDefault(Holder holder, Car car) {
        for (Car other : holder.cars) {
            other.isDefault = false;
        }
        car.isDefault = true;
    }

    private void deleteCar(Call call) throws IOException {
        Holder holder = holder(call);
        Car car = holder == null ? null : car(call, holder);
        if (car == null) {
            return;
        }
        if (car.unpaid) {
            call.error(400, 10602, "미납된 MPASS 요금이 있어 차량을 삭제할 수 없습니다.");
        } else if (car.applied) {
            call.error(400, 10606, "MPASS 신청 중인 차량은 삭제할 수 없습니다.");
        } else {
            holder.cars.remove(car);
            call.data(null);
        }
    }

    // ---- cards (UserApi, BaseResponseV2)

    private void cards(Call call) throws IOException {
        Holder holder = holder(call);
        if (holder != null) {
            call.data(Map.of("cardBills", holder.cards));
        }
    }

    private void addCard(Call call) throws IOException {
        Holder holder = holder(call);
        if (holder == null) {
            return;
        }
        String digits = String.valueOf(call.param("cardNumber")).replaceAll("\\D", "");
        String auth = String.valueOf(call.param("authNumber"));
        if (digits.length() < 14 || digits.length() > 16 || !luhn(digits)) {
            call.error(400, 10120, "카드 번호를 다시 확인해 주세요.");
        } else if (!notExpired(call.param("expYear"), call.param("expMonth"))) {
            call.error(400, 10121, "유효기간이 지난 카드입니다.");
        } else if (!(auth.matches("\\d{10}") || isBirthDate(auth))) {
            call.error(400, 10122, "생년월일 또는 사업자 번호를 다시 확인해 주세요.");
        } else if (holder.cards.stream().anyMatch(card -> card.digits.equals(digits))) {
            call.error(400, 10123, "이미 등록된 카드입니다.");
        } else {
            Card card = new Card(nextSeq.getAndIncrement(), "", issuer(digits), call.param("nickname"), digits);
            holder.cards.add(card);
            call.data(Map.of("billSeq", card.billSeq));
        }
    }

    /** The card network by the number's first digit; the card is drawn in the default colours. */
    private static String issuer(String digits) {
        switch (digits.charAt(0)) {
            case '3':
                return "JCB/AMEX";
            case '4':
                return "VISA";
            case '5':
                return "MASTER";
            default:
                return "국내전용카드";
        }
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int digit = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    private static boolean notExpired(String year, String month) {
        try {
            return !YearMonth.of(2000 + Integer.parseInt(year), Integer.parseInt(month)).isBefore(YearMonth.now());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** A birth date as YYMMDD. */
    private static boolean isBirthDate(String auth) {
        try {
            LocalDate.parse(auth, DateTimeFormatter.ofPattern("uuMMdd").withResolverStyle(ResolverStyle.STRICT));
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }

    private Card card(Call call, Holder holder) throws IOException {
        Card card = null;
        for (Card each : holder.cards) {
            if (String.valueOf(each.billSeq).equals(call.param("billSeq"))) {
                card = each;
            }
        }
        if (card == null) {
            call.error(404, 10124, "등록되지 않은 카드입니다.");
        }
        return card;
    }

    private void editCard(Call call) throws IOException {
        Holder holder = holder(call);
        Card card = holder == null ? null : card(call, holder);
        if (card != null) {
            card.nickName = call.param("nickname");
            call.data(Map.of("billSeq", card.billSeq));
        }
    }

    private void removeCard(Call call) throws IOException {
        Holder holder = holder(call);
        Card card = holder == null ? null : card(call, holder);
        if (card == null) {
            return;
        }
        if (card.mpassApplied) {
            call.error(400, 10128, "MPASS 신청 취소 후 카드를 삭제해 주세요.");
        } else {
            // A card that paid an automatic renewal takes the renewal with it.
            holder.cards.remove(card);
            call.data(null);
        }
    }

    // ---- coupons (PSApiV5 and PSApi, Retrofit 1's BaseResponse)

    /** The user of a Retrofit 1 call; without a session, 401, on which the app renews its session and calls again. */
    private static Accounts.User sessionUser(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.send(401, Map.of("resultCode", 401, "message", "다시 로그인해 주세요."));
        }
        return user;
    }

    private void coupons(Call call) throws IOException {
        Accounts.User user = sessionUser(call);
        if (user == null) {
            return;
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Coupon coupon : of(user.seq).coupons) {
            result.add(json(coupon, user.seq));
        }
        call.result(result);
    }

    /** The JSON of network.impl.coupon.Coupons. */
    private Map<String, Object> json(Coupon coupon, long userSeq) {
        Offer offer = coupon.offer;
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME);
        List<Map<String, Object>> lots = new ArrayList<>();
        for (StandInServer.Lot lot : server.lots) {
            if (offer.lotSeqs.contains(lot.seq)) {
                lots.add(Map.of("id", lot.seq, "name", lot.name, "address", "", "lat", lot.latitude, "lon", lot.longitude));
            }
        }
        Map<String, Object> usage = new LinkedHashMap<>();
        usage.put("startAt", format.format(coupon.startAt));
        usage.put("endAt", format.format(coupon.endAt));
        usage.put("dayOfWeek", offer.dayOfWeek);
        usage.put("minimumPrice", offer.minimumPrice);
        usage.put("originalCount", offer.count);
        usage.put("remainingCount", coupon.remainingCount);
        usage.put("parkinglots", lots);
        Map<String, Object> pricing = new LinkedHashMap<>();
        pricing.put("type", offer.pricingType);
        pricing.put("discountPrice", offer.discountPrice);
        pricing.put("discountRatio", offer.discountRatio);
        pricing.put("maximumDiscount", offer.maximumDiscount);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", coupon.id);
        json.put("userId", userSeq);
        json.put("name", offer.name);
        json.put("description", offer.name);
        json.put("caution", "다른 쿠폰과 함께 사용할 수 없습니다.");
        json.put("usage", usage);
        json.put("pricing", pricing);
        json.put("status", coupon.status());
        return json;
    }

    private void addCoupon(Call call) throws IOException {
        Accounts.User user = sessionUser(call);
        if (user == null) {
            return;
        }
        String code = String.valueOf(call.param("couponCode")).trim().toUpperCase();
        Offer offer = offers.get(code);
        Holder holder = of(user.seq);
        if (offer == null) {
            call.resultCode(404, "존재하지 않는 쿠폰 번호입니다.", null);
        } else if (holder.coupons.stream().anyMatch(coupon -> coupon.offer == offer)) {
            call.resultCode(409, "이미 등록된 쿠폰입니다.", null);
        } else {
            Coupon coupon = new Coupon(nextSeq.getAndIncrement(), offer);
            holder.coupons.add(coupon);
            SimpleDateFormat format = new SimpleDateFormat(DATE_TIME);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("couSeq", coupon.id);
            result.put("couponSeq", offer.couponSeq);
            result.put("couponNum", code);
            result.put("status", 1);
            result.put("couponType", offer.couponType);
            result.put("couponName", offer.name);
            result.put("couponStartDate", format.format(coupon.startAt));
            result.put("couponEndDate", format.format(coupon.endAt));
            call.result(result);
        }
    }

    // ---- invite codes (ReferralApi, BaseResponseV2)

    private void referral(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return;
        }
        Map<String, Object> referral = new LinkedHashMap<>();
        referral.put("isActive", referralActive);
        referral.put("userSeq", user.seq);
        referral.put("isReferralCodeEnabled", of(user.seq).invitedWith == null && referralUntil.after(new Date()));
        referral.put("referralEnableDate", new SimpleDateFormat(DATE_TIME).format(referralUntil));
        referral.put("referralCode", referralCodeOf(user.seq));
        call.data(referral);
    }

    /** The config's invite banner: shown while the program runs; its page is this server's /referral. */
    Map<String, Object> referralConfig() {
        return Map.of("isActive", referralActive, "referralUrl", server.url() + "/referral", "imgUrl", "");
    }

    /** The invite page that the drawer's banner opens with the user's access token: their code to share. */
    private void referralPage(Call call) throws IOException {
        Accounts.User user = server.accounts.tokens.get(String.valueOf(call.query.get("token")));
        String body = user == null ? "<p>다시 로그인해 주세요.</p>"
                : "<h1>친구 초대</h1><p>내 초대 코드: " + referralCodeOf(user.seq) + "</p>";
        byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        call.exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        call.exchange.sendResponseHeaders(user == null ? 401 : 200, bytes.length);
        call.exchange.getResponseBody().write(bytes);
    }

    /** A new user's coupons (Accounts' sign-up): the welcome coupon, and the invite's when the code is valid. */
    public boolean signedUp(Accounts.User user, String inviteCode) {
        Holder holder = of(user.seq);
        holder.coupons.add(new Coupon(nextSeq.getAndIncrement(), offers.get("WELCOME2000")));
        if (inviteCode != null && refusal(user, inviteCode) == null) {
            holder.invitedWith = inviteCode;
            holder.coupons.add(new Coupon(nextSeq.getAndIncrement(), inviteReward));
        }
        return true;
    }

    /** Why the user (null: someone signing up) can't enter this code, or null when it is another user's valid code. */
    private String refusal(Accounts.User user, String code) {
        if (!referralActive || referralUntil.before(new Date())) {
            return "초대 코드 등록 기간이 아닙니다.";
        }
        if (user != null && of(user.seq).invitedWith != null) {
            return "이미 초대 코드를 등록했습니다.";
        }
        if (user != null && referralCodeOf(user.seq).equals(code)) {
            return "본인의 초대 코드는 등록할 수 없습니다.";
        }
        for (Accounts.User other : server.accounts.users.values()) {
            if (referralCodeOf(other.seq).equals(code)) {
                return null;
            }
        }
        return "존재하지 않는 초대 코드입니다.";
    }

    private void validateReferral(Call call) throws IOException {
        Accounts.User user = call.user();
        String refusal = refusal(user, call.param("referralCode"));
        if (refusal != null) {
            call.error(400, 10700, refusal);
        } else {
            call.data(null);
        }
    }

    private void registerReferral(Call call) throws IOException {
        Accounts.User user = call.user();
        String code = call.param("referralCode");
        String refusal = user == null ? "로그인이 필요합니다." : refusal(user, code);
        if (refusal != null) {
            call.error(400, 10700, refusal);
        } else {
            Holder holder = of(user.seq);
            holder.invitedWith = code;
            holder.coupons.add(new Coupon(nextSeq.getAndIncrement(), inviteReward));
            call.data(null);
        }
    }
}
