// Part of the stand-in server (see StandInServer): MPASS, auto-pay at partner lots (AutoPayApi and
// UserApi's card test). A partner lot reports each car that enters or leaves (enter / exit, which
// the lot's own system calls, here a test); while the car is parked its owner may apply with a
// registered card (Garage's), change the card or cancel. On exit an applied park is charged to its
// card: paid, it moves to the history with its receipt (refund, e-mail); declined, it stays unpaid
// until paid again. A park not applied is paid at the lot and leaves no MPASS record. The cars'
// and cards' MPASS flags in Garage follow this state.
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class AutoPay {

    /** One car's stay at a partner lot (an autopay park). */
    public static final class Park {
        public final long seq;
        public final long userSeq;
        public final String carNum;
        public final StandInServer.Lot lot;
        public final Date enteredAt;
        public Date exitedAt;
        public boolean applied;
        public boolean unpaid;
        /** The card applied with (Garage's billSeq), or null. */
        public Long billSeq;
        public String receiptEmail;
        /** The charges that went through (Payment's JSON). */
        public final List<Map<String, Object>> payments = new CopyOnWriteArrayList<>();
        /** 0 not paid yet, 100 paid, 200 refund asked, 300 refunded, 400 refund refused. */
        public int refundStatus;
        public Date refundRequestedAt;
        public int refundReason;
        public String refundReasonMsg;

        Park(long seq, long userSeq, String carNum, StandInServer.Lot lot, Date enteredAt) {
            this.seq = seq;
            this.userSeq = userSeq;
            this.carNum = carNum;
            this.lot = lot;
            this.enteredAt = enteredAt;
        }
    }

    /** A refund may be asked for within this many days of the payment. */
    static final long REFUND_DAYS = 7;

    private static final Map<StandInServer, AutoPay> AUTOPAYS = Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer server;
    /** Each user's parks by user seq, newest first. */
    public final Map<Long, List<Park>> parks = new ConcurrentHashMap<>();
    /** The cards (billSeq) whose charges the card company declines. */
    public final Set<Long> declinedCards = ConcurrentHashMap.newKeySet();
    /** The receipts mailed: the address, then the park seqs. */
    public final List<String> mailedReceipts = new CopyOnWriteArrayList<>();
    private final AtomicLong nextSeq = new AtomicLong(7001);

    private AutoPay(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        AutoPay autoPay = new AutoPay(server);
        AUTOPAYS.put(server, autoPay);
        server.route("GET", "/autopay/parks", autoPay::history);
        server.route("GET", "/autopay/parks/summary", autoPay::summary);
        server.route("POST", "/autopay/parks/receipt/email", autoPay::mailReceipt);
        server.route("GET", "/autopay/parks/{seq}", call -> autoPay.withPark(call, park -> call.data(autoPay.detail(park))));
        server.route("POST", "/autopay/parks/{seq}/apply", call -> autoPay.withPark(call, park -> autoPay.apply(call, park)));
        server.route("PUT", "/autopay/parks/{seq}/card", call -> autoPay.withPark(call, park -> autoPay.changeCard(call, park)));
        server.route("POST", "/autopay/parks/{seq}/cancel", call -> autoPay.withPark(call, park -> autoPay.cancel(call, park)));
        server.route("POST", "/autopay/parks/{seq}/transactions/retry", call -> autoPay.withPark(call, park -> autoPay.retry(call, park)));
        server.route("GET", "/autopay/parks/{seq}/receipt", call -> autoPay.withPark(call, park -> autoPay.receipt(call, park)));
        server.route("POST", "/autopay/parks/{seq}/refund", call -> autoPay.withPark(call, park -> autoPay.refund(call, park)));
        server.route("GET", "/autopay/slips/{seq}", autoPay::slip);
        server.route("POST", "/user/card/test", autoPay::testCard);
    }

    /** The MPASS state of a running server. */
    public static AutoPay of(StandInServer server) {
        return AUTOPAYS.get(server);
    }

    // ---- What the partner lot reports

    /** The car of this user entered the partner lot at that time: a park, not applied yet. */
    public Park enter(long userSeq, String carNum, long lotSeq, Date enteredAt) {
        StandInServer.Lot lot = server.lots.stream().filter(each -> each.seq == lotSeq && each.partner).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no partner lot " + lotSeq));
        Park park = new Park(nextSeq.getAndIncrement(), userSeq, carNum, lot, enteredAt);
        parksOf(userSeq).add(0, park);
        return park;
    }

    /** The car left: an applied park is charged to its card; one not applied was paid at the lot. */
    public void exit(Park park) {
        park.exitedAt = new Date();
        if (!park.applied) {
            parksOf(park.userSeq).remove(park);
        } else if (!charge(park, park.billSeq)) {
            park.unpaid = true;
        }
        flag(park.userSeq);
    }

    /** The park is applied with the card (billSeq, tested by then), its receipt mailed to email (null: none). */
    public void applyWith(Park park, long billSeq, String email) {
        Garage.of(server).card(park.userSeq, billSeq).isTested = true;
        park.applied = true;
        park.billSeq = billSeq;
        park.receiptEmail = email;
        flag(park.userSeq);
    }

    // ---- State

    public List<Park> parksOf(long userSeq) {
        return parks.computeIfAbsent(userSeq, seq -> new CopyOnWriteArrayList<>());
    }

    /** What the stay costs up to its exit (or now): the lot's hourly price by started ten minutes. */
    static int price(Park park) {
        return (minutes(park) + 9) / 10 * (park.lot.pricePerHour / 6);
    }

    static int minutes(Park park) {
        long end = park.exitedAt != null ? park.exitedAt.getTime() : System.currentTimeMillis();
        return (int) Math.max(1, (end - park.enteredAt.getTime() + 59_999) / 60_000);
    }

    private static boolean refundable(Park park) {
        return park.refundStatus == 100 && System.currentTimeMillis() - park.exitedAt.getTime() < REFUND_DAYS * 86_400_000L;
    }

    /** Charges the park's price to the card; false when the card is gone or its company declines. */
    private boolean charge(Park park, Long billSeq) {
        Garage.Card card = billSeq == null ? null : Garage.of(server).card(park.userSeq, billSeq);
        if (card == null || declinedCards.contains(billSeq)) {
            return false;
        }
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("paymentMethod", "신용카드");
        payment.put("pgReceiptLink", server.url() + "/autopay/slips/" + park.seq);
        payment.put("cardNum", card.cardNum);
        payment.put("pgName", "스탠드인 결제대행");
        payment.put("paymentInfo", info("결제 금액", String.format("%,d원", price(park))));
        payment.put("paymentDate", new Date());
        park.payments.add(payment);
        park.billSeq = billSeq;
        park.unpaid = false;
        park.refundStatus = 100;
        if (park.receiptEmail != null && !park.receiptEmail.isBlank()) {
            mailedReceipts.add(park.receiptEmail + ": " + park.seq);
        }
        return true;
    }

    /** Garage's flags: a car parked with MPASS applied, a car with an unpaid charge, a card applied with. */
    private void flag(long userSeq) {
        Garage.Holder holder = Garage.of(server).of(userSeq);
        for (Garage.Car car : holder.cars) {
            car.applied = parksOf(userSeq).stream().anyMatch(park -> park.exitedAt == null && park.applied && park.carNum.equals(car.carNum));
            car.unpaid = parksOf(userSeq).stream().anyMatch(park -> park.unpaid && park.carNum.equals(car.carNum));
        }
        for (Garage.Card card : holder.cards) {
            card.mpassApplied = parksOf(userSeq).stream().anyMatch(park -> park.exitedAt == null && park.applied
                    && Long.valueOf(card.billSeq).equals(park.billSeq));
        }
    }

    private static Map<String, Object> info(String key, String value) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("key", key);
        info.put("value", value);
        return info;
    }

    private List<Map<String, Object>> priceInfos(Park park) {
        return List.of(info("주차 요금", String.format("%,d원 / 1시간", park.lot.pricePerHour)),
                info("이용 요금", String.format("%,d원", price(park))));
    }

    /** The card's JSON (AutoPayCard), or null. */
    private Map<String, Object> cardBill(Park park) {
        Garage.Card card = park.billSeq == null ? null : Garage.of(server).card(park.userSeq, park.billSeq);
        if (card == null) {
            return null;
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("nickname", card.nickName);
        json.put("billSeq", card.billSeq);
        json.put("cardName", card.cardName);
        json.put("cardCode", card.cardCode);
        json.put("cardNum", card.cardNum);
        json.put("isTested", card.isTested);
        return json;
    }

    // ---- AutoPayApi (BaseResponseV2)

    private interface ParkAction {
        void run(Park park) throws IOException;
    }

    /** Runs the action on the logged-in user's park of the path; answers 401 or 404 instead. */
    private void withPark(Call call, ParkAction action) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return;
        }
        for (Park park : parksOf(user.seq)) {
            if (String.valueOf(park.seq).equals(call.vars.get("seq"))) {
                action.run(park);
                return;
            }
        }
        call.error(404, 10500, "MPASS 이용 내역이 없습니다.");
    }

    private void summary(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return;
        }
        List<Map<String, Object>> current = new ArrayList<>();
        List<Map<String, Object>> unpaid = new ArrayList<>();
        for (Park park : parksOf(user.seq)) {
            if (park.exitedAt == null) {
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("autopayParkSeq", park.seq);
                json.put("parkinglotName", park.lot.name);
                json.put("carNum", park.carNum);
                json.put("enteredAt", park.enteredAt);
                json.put("price", price(park));
                json.put("cardBill", cardBill(park));
                json.put("isApplied", park.applied);
                current.add(json);
            } else if (park.unpaid) {
                unpaid.add(Map.of("autopayParkSeq", park.seq));
            }
        }
        call.data(Map.of("currentParks", current, "unpaidParks", unpaid));
    }

    /** The paid parks, newest first, a page of limit from offset. */
    private void history(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Park park : parksOf(user.seq)) {
            if (park.refundStatus != 0) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("autopayParkSeq", park.seq);
                row.put("enteredAt", park.enteredAt);
                row.put("carNum", park.carNum);
                row.put("parkinglotName", park.lot.name);
                row.put("price", price(park));
                row.put("refundStatus", park.refundStatus);
                row.put("isRefundable", refundable(park));
                rows.add(row);
            }
        }
        int offset = Math.max(0, (int) StandInServer.number(call.query, "offset"));
        int limit = Math.max(1, (int) StandInServer.number(call.query, "limit"));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("offset", offset);
        page.put("limit", limit);
        page.put("total", rows.size());
        page.put("results", rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size())));
        call.data(page);
    }

    private Map<String, Object> detail(Park park) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("autopayParkSeq", park.seq);
        json.put("carNum", park.carNum);
        json.put("isApplied", park.applied);
        json.put("parkinglotName", park.lot.name);
        json.put("receiptEmail", park.receiptEmail);
        json.put("parkingDataSyncedAt", new Date());
        json.put("enteredAt", park.enteredAt);
        json.put("exitedAt", park.exitedAt);
        json.put("parkingTime", minutes(park));
        json.put("price", price(park));
        json.put("priceInfos", priceInfos(park));
        json.put("cardBill", cardBill(park));
        json.put("isUnpaid", park.unpaid);
        return json;
    }

    /** The user's card of the body's billSeq, or null. */
    private Garage.Card card(Call call, long userSeq) {
        for (Garage.Card card : Garage.of(server).of(userSeq).cards) {
            if (String.valueOf(card.billSeq).equals(call.param("billSeq"))) {
                return card;
            }
        }
        return null;
    }

    /** The card of the body's billSeq, tested; answers the error and gives null otherwise. */
    private Garage.Card testedCard(Call call, Park park) throws IOException {
        Garage.Card card = card(call, park.userSeq);
        if (card == null) {
            call.error(404, 10124, "등록되지 않은 카드입니다.");
        } else if (!card.isTested) {
            call.error(400, 10506, "결제 가능한 카드인지 확인이 필요합니다.");
            return null;
        }
        return card;
    }

    private void apply(Call call, Park park) throws IOException {
        boolean unpaidElsewhere = parksOf(park.userSeq).stream().anyMatch(other -> other.unpaid);
        boolean otherUser = parks.values().stream().flatMap(List::stream).anyMatch(other -> other.userSeq != park.userSeq
                && other.exitedAt == null && other.applied && other.carNum.equals(park.carNum));
        if (park.exitedAt != null) {
            call.error(400, 10513, "이미 출차한 차량입니다.");
        } else if (park.applied) {
            call.error(400, 10510, "이미 MPASS를 신청한 주차입니다.");
        } else if (otherUser) {
            call.error(400, 10511, "다른 회원이 이 차량으로 MPASS를 신청했습니다.");
        } else if (unpaidElsewhere) {
            call.error(400, 10520, "미납된 MPASS 요금이 있습니다. 결제 후 다시 신청해 주세요.");
        } else {
            Garage.Card card = testedCard(call, park);
            if (card != null) {
                applyWith(park, card.billSeq, call.param("receiptEmail"));
                call.data(null);
            }
        }
    }

    private void changeCard(Call call, Park park) throws IOException {
        if (!park.applied || park.exitedAt != null) {
            call.error(400, 10514, "MPASS를 신청한 주차가 아닙니다.");
            return;
        }
        Garage.Card card = testedCard(call, park);
        if (card != null) {
            park.billSeq = card.billSeq;
            flag(park.userSeq);
            call.data(null);
        }
    }

    private void cancel(Call call, Park park) throws IOException {
        if (!park.applied || park.exitedAt != null) {
            call.error(400, 10514, "MPASS를 신청한 주차가 아닙니다.");
            return;
        }
        park.applied = false;
        park.billSeq = null;
        flag(park.userSeq);
        call.data(null);
    }

    /** Pays an unpaid charge with the body's card. */
    private void retry(Call call, Park park) throws IOException {
        if (!park.unpaid) {
            call.error(400, 10521, "미납된 요금이 없습니다.");
            return;
        }
        Garage.Card card = testedCard(call, park);
        if (card == null) {
            return;
        }
        String email = call.param("receiptEmail");
        if (email != null) {
            park.receiptEmail = email;
        }
        if (charge(park, card.billSeq)) {
            flag(park.userSeq);
            call.data(null);
        } else {
            call.error(400, 10522, "카드 결제가 승인되지 않았습니다. 다른 카드로 결제해 주세요.");
        }
    }

    private void receipt(Call call, Park park) throws IOException {
        if (park.payments.isEmpty()) {
            call.error(400, 10530, "결제가 끝나지 않은 주차입니다.");
            return;
        }
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("autopayParkSeq", park.seq);
        json.put("carNum", park.carNum);
        json.put("parkinglotName", park.lot.name);
        json.put("price", price(park));
        json.put("refundStatus", park.refundStatus);
        json.put("isRefundable", refundable(park));
        json.put("enteredAt", park.enteredAt);
        json.put("exitedAt", park.exitedAt);
        json.put("refundRequestedAt", park.refundRequestedAt);
        json.put("refundReasonMsg", park.refundReasonMsg);
        json.put("parkingTime", minutes(park));
        json.put("priceInfos", priceInfos(park));
        json.put("payments", park.payments);
        call.data(json);
    }

    private void refund(Call call, Park park) throws IOException {
        if (!refundable(park)) {
            call.error(400, 10531, "환불을 신청할 수 없는 내역입니다.");
            return;
        }
        JsonObject body = call.json();
        park.refundStatus = 200;
        park.refundRequestedAt = new Date();
        park.refundReason = body.has("refundReason") ? body.get("refundReason").getAsInt() : 0;
        park.refundReasonMsg = call.param("refundReasonMsg");
        call.data(null);
    }

    /** Mails the receipts of the body's parks, all paid, to the body's address. */
    private void mailReceipt(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return;
        }
        JsonObject body = call.json();
        String email = call.param("receiptEmail");
        List<String> seqs = new ArrayList<>();
        if (body.has("autopayParkSeqs")) {
            body.getAsJsonArray("autopayParkSeqs").forEach(seq -> seqs.add(seq.getAsString()));
        }
        boolean allPaid = !seqs.isEmpty() && seqs.stream().allMatch(seq -> parksOf(user.seq).stream()
                .anyMatch(park -> String.valueOf(park.seq).equals(seq) && !park.payments.isEmpty()));
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            call.error(400, 10532, "이메일 주소를 다시 확인해 주세요.");
        } else if (!allPaid) {
            call.error(400, 10530, "결제가 끝나지 않은 주차입니다.");
        } else {
            mailedReceipts.add(email + ": " + String.join(",", seqs));
            call.data(null);
        }
    }

    /** The card slip that a payment's [매출전표] link opens. */
    private void slip(Call call) throws IOException {
        Park park = parks.values().stream().flatMap(List::stream).filter(each -> String.valueOf(each.seq).equals(call.vars.get("seq")))
                .findFirst().orElse(null);
        String body = park == null || park.payments.isEmpty() ? "<p>없는 전표입니다.</p>"
                : "<h1>매출전표</h1><p>" + park.lot.name + " " + park.payments.get(park.payments.size() - 1).get("cardNum") + " "
                + String.format("%,d원", price(park)) + "</p>";
        byte[] bytes = ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        call.exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        call.exchange.sendResponseHeaders(park == null ? 404 : 200, bytes.length);
        call.exchange.getResponseBody().write(bytes);
    }

    // ---- UserApi

    /** A test charge on a card before MPASS uses it: a card its company declines fails it. */
    private void testCard(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return;
        }
        Garage.Card card = card(call, user.seq);
        if (card == null) {
            call.error(404, 10124, "등록되지 않은 카드입니다.");
        } else if (declinedCards.contains(card.billSeq)) {
            call.error(400, 10506, "카드 승인이 거절되었습니다. 다른 카드를 선택해 주세요.");
        } else {
            card.isTested = true;
            call.data(null);
        }
    }
}
