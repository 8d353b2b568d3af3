// Part of the stand-in server (see StandInServer): the user's tickets and their actions. A ticket
// bought (Purchases) is added to its user's tickets here (Tickets.of(server).add(...)); the sample
// account holds a few from the start. A ticket's status moves on with the clock (a pass
// starts, a ticket expires) and with what the user does here: confirming entry, cancelling a payment
// or a shared booking, editing a monthly pass's applicant, its automatic extension. The lists, the
// detail and the receipts are read from the same state.
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Tickets {

    /** A user's ticket: the fields of the app's MyTicket (the lists), then what its detail reads. */
    public static final class Ticket {
        public final long seq;
        public final long paymentSeq;
        /** "p" for a partner lot's ticket (daily or monthly), "s" for a shared space. */
        public final String type;
        public String status;
        public Date updatedAt = new Date();
        public final int totalPrice;
        /** What was charged after the coupon and points, and how (card, point, naverpay, ...). */
        public final int paidPrice;
        public final String paymentType;
        public final String ticketName;
        public final String parkinglotName;
        public final long parkinglotSeq;
        /** The ticket bought (a partner lot's couponSeq), or 0 for a shared lot's time. */
        public final long couponSeq;
        public String carNum;
        public final String usageDate;
        public Date startedAt;
        public Date finishedAt;
        /** A monthly pass's applicant. */
        public String userName;
        public String carModel;
        /** The card of a monthly pass's automatic extension, or null. */
        public Long autoBillingSeq;
        /** The pass that this one extends (its seq), or 0. */
        public long extendsSeq;

        Ticket(long seq, long paymentSeq, String type, String status, int totalPrice, int paidPrice, String paymentType,
               String ticketName, String parkinglotName, long parkinglotSeq, long couponSeq, String carNum, Date startedAt,
               Date finishedAt) {
            this.seq = seq;
            this.paymentSeq = paymentSeq;
            this.type = type;
            this.status = status;
            this.totalPrice = totalPrice;
            this.paidPrice = paidPrice;
            this.paymentType = paymentType;
            this.ticketName = ticketName;
            this.parkinglotName = parkinglotName;
            this.parkinglotSeq = parkinglotSeq;
            this.couponSeq = couponSeq;
            this.carNum = carNum;
            this.startedAt = startedAt;
            this.finishedAt = finishedAt;
            this.usageDate = String.format("%tY.%<tm.%<td %<tH:%<tM ~ %tY.%<tm.%<td %<tH:%<tM", startedAt, finishedAt);
        }
    }

    /** A payment that a ticket stays cancellable for, and a page of the lists. */
    static final long CANCEL_WINDOW = 10 * 60_000L;
    static final int PAGE = 20;

    /** The receipts e-mailed: the address, then the payment seqs. */
    public final List<String> mailedReceipts = new CopyOnWriteArrayList<>();
    /** The reason (report type) that each cancelled shared booking was given, by ticket seq. */
    public final Map<Long, Integer> cancelReasons = new LinkedHashMap<>();
    /** The receipt address of each automatic extension, by pass seq. */
    private final Map<Long, String> autoBillingEmails = new LinkedHashMap<>();

    private final StandInServer server;
    private final Map<Long, List<Ticket>> tickets = new ConcurrentHashMap<>();
    private final AtomicLong nextSeq = new AtomicLong(9001);

    private Tickets(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        Tickets tickets = new Tickets(server);
        tickets.addSamples(1);
        server.route("GET", "/ticket/my-ticket/active/count", tickets::count);
        server.route("GET", "/ticket/my-ticket/latest", tickets::latest);
        server.route("GET", "/ticket/my-ticket/{type}", tickets::list);
        server.route("GET", "/ticket/my-ticket/{type}/{seq}", tickets::detail);
        server.route("POST", "/ticket/my-ticket/use", tickets::use);
        server.route("POST", "/ticket/payment/{paymentSeq}/cancel", call -> tickets.cancel(call, "DAILY_"));
        server.route("POST", "/ticket/payment/monthly/{paymentSeq}/cancel", call -> tickets.cancel(call, "MONTHLY_"));
        server.route("POST", "/ticket/payment/share/{paymentSeq}/cancel", call -> tickets.cancel(call, "SHARE_"));
        server.route("POST", "/v5/myTicket/modifyMonthly", tickets::modifyMonthly);
        server.route("POST", "/ticket/auto-billing/active", call -> tickets.autoBilling(call, true, false));
        server.route("PUT", "/ticket/auto-billing/billing", call -> tickets.autoBilling(call, true, true));
        server.route("POST", "/ticket/auto-billing/de-active", call -> tickets.autoBilling(call, false, true));
        server.route("GET", "/v5/receipts", tickets::receipts);
        server.route("POST", "/v5/receipts/email", tickets::mailReceipts);
        TICKETS.put(server, tickets);
    }

    private static final Map<StandInServer, Tickets> TICKETS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The ticket actions' state of a running server. */
    public static Tickets of(StandInServer server) {
        return TICKETS.get(server);
    }

    /**
     * The sample account's tickets: a daily ticket bought just now, another one already used to enter,
     * a monthly pass in use this month (renewed automatically with the sample card), the next month's
     * pass waiting for its start, a shared space booked for two hours, and last week's daily ticket
     * (expired).
     */
    private void addSamples(long userSeq) {
        Long card = Garage.of(server).of(userSeq).cards.stream().findFirst().map(c -> c.billSeq).orElse(null);
        long now = System.currentTimeMillis();
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        month.set(Calendar.MILLISECOND, 0);
        Date thisMonth = month.getTime();
        month.add(Calendar.MONTH, 1);
        Date nextMonth = month.getTime();
        month.add(Calendar.MONTH, 1);
        Date monthAfter = month.getTime();
        sample(userSeq, "p", "DAILY_EXPIRED", 12000, "당일권", "남대문시장 제휴주차장", 102, 10201,
                new Date(now - 7 * 86_400_000L), new Date(now - 6 * 86_400_000L));
        Ticket using = sample(userSeq, "p", "MONTHLY_USING", 150000, "월정기권", "남대문시장 제휴주차장", 102, 10202,
                thisMonth, new Date(nextMonth.getTime() - 1000));
        using.userName = "홍길동";
        using.carModel = "아반떼";
        using.autoBillingSeq = card;
        Garage.of(server).of(userSeq).cards.stream().filter(c -> c.billSeq == card).forEach(c -> c.hasAutoBilling = true);
        Ticket next = sample(userSeq, "p", "MONTHLY_PAYMENT_COMPLETED", 150000, "월정기권", "남대문시장 제휴주차장", 102,
                10202, nextMonth, new Date(monthAfter.getTime() - 1000));
        next.userName = "홍길동";
        next.carModel = "아반떼";
        sample(userSeq, "s", "SHARE_USING", 3600, "회현동 공유주차장 120분", "회현동 공유주차장", 201, 0,
                new Date(now), new Date(now + 2 * 3_600_000L));
        sample(userSeq, "p", "DAILY_AFTER_USE", 9000, "3시간권", "서울역 제휴주차장", 104, 10401,
                new Date(now - 3_600_000L), new Date(now + 2 * 3_600_000L));
        sample(userSeq, "p", "DAILY_BEFORE_USE", 12000, "당일권", "남대문시장 제휴주차장", 102, 10201,
                new Date(now), new Date(now + 12 * 3_600_000L));
    }

    private Ticket sample(long userSeq, String type, String status, int price, String name, String lotName, long lotSeq,
                          long couponSeq, Date start, Date end) {
        return add(userSeq, type, status, price, price, "card", name, lotName, lotSeq, couponSeq, "12가3456", start, end);
    }

    // ---- State ----

    /** A user's tickets, each with its status brought up to the clock, newest first. */
    public List<Ticket> ticketsOf(long userSeq) {
        List<Ticket> tickets = this.tickets.computeIfAbsent(userSeq, seq -> new CopyOnWriteArrayList<>());
        Date now = new Date();
        for (Ticket ticket : tickets) {
            if (ticket.finishedAt != null && ticket.finishedAt.before(now) && active(ticket)) {
                ticket.status = kind(ticket) + "EXPIRED";
            } else if (ticket.status.equals("MONTHLY_REQUEST_CHECKED") || ticket.status.equals("MONTHLY_PAYMENT_COMPLETED")) {
                if (!ticket.startedAt.after(now)) {
                    ticket.status = "MONTHLY_USING";
                }
            }
        }
        return tickets;
    }

    /**
     * A ticket bought (status e.g. DAILY_BEFORE_USE, MONTHLY_PAYMENT_COMPLETED, SHARE_USING) goes first in
     * its user's tickets; the seq and payment seq are given here.
     */
    public Ticket add(long userSeq, String type, String status, int totalPrice, int paidPrice, String paymentType,
                      String ticketName, String parkinglotName, long parkinglotSeq, long couponSeq, String carNum,
                      Date startedAt, Date finishedAt) {
        Ticket ticket = new Ticket(nextSeq.getAndIncrement(), nextSeq.getAndIncrement(), type, status, totalPrice, paidPrice,
                paymentType, ticketName, parkinglotName, parkinglotSeq, couponSeq, carNum, startedAt, finishedAt);
        ticketsOf(userSeq).add(0, ticket);
        return ticket;
    }

    /** A user's ticket by seq, or null. */
    public Ticket find(long userSeq, long seq) {
        return ticketsOf(userSeq).stream().filter(ticket -> ticket.seq == seq).findFirst().orElse(null);
    }

    /** Still to be used or in use (the active list); the others are history. */
    static boolean active(Ticket ticket) {
        switch (ticket.status) {
            case "DAILY_BEFORE_USE":
            case "DAILY_AFTER_USE":
            case "MONTHLY_PAYMENT_COMPLETED":
            case "MONTHLY_REQUEST_CHECKING":
            case "MONTHLY_REQUEST_CHECKED":
            case "MONTHLY_USING":
            case "SHARE_USING":
                return true;
            default:
                return false;
        }
    }

    /** The status prefix of a ticket's kind: DAILY_, MONTHLY_ or SHARE_. */
    static String kind(Ticket ticket) {
        return ticket.type.equals("s") ? "SHARE_" : ticket.status.startsWith("MONTHLY_") ? "MONTHLY_" : "DAILY_";
    }

    /** Paid within the last ten minutes and not used yet. */
    static boolean cancelable(Ticket ticket) {
        boolean unused = ticket.status.equals("DAILY_BEFORE_USE") || ticket.status.equals("MONTHLY_PAYMENT_COMPLETED")
                || ticket.status.equals("SHARE_USING");
        return unused && ticket.extendsSeq == 0 && System.currentTimeMillis() - ticket.updatedAt.getTime() < CANCEL_WINDOW;
    }

    /** The ticket that a partner lot sells under the sold ticket's couponSeq (Lots' catalog), or null. */
    private Map<String, Object> productOf(Ticket ticket) {
        for (Lots.Detail lot : Lots.of(server).details.values()) {
            for (Map<String, Object> product : lot.tickets) {
                if (((Number) product.get("couponSeq")).longValue() == ticket.couponSeq) {
                    return product;
                }
            }
        }
        return null;
    }

    /** The pass that extends this monthly pass, or null. */
    private Ticket extensionOf(long userSeq, Ticket pass) {
        return ticketsOf(userSeq).stream().filter(other -> other.extendsSeq == pass.seq).findFirst().orElse(null);
    }

    // ---- Lists and detail ----

    private void count(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user != null) {
            call.data(Map.of("count", ticketsOf(user.seq).stream().filter(Tickets::active).count()));
        }
    }

    /** The newest payment, which the main screen offers to find again. */
    private void latest(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Ticket ticket : ticketsOf(user.seq).stream().limit(1).toList()) {
            Map<String, Object> payment = new LinkedHashMap<>();
            payment.put("paymentSeq", ticket.paymentSeq);
            payment.put("pinType", ticket.type.toUpperCase());
            payment.put("pinSeq", ticket.parkinglotSeq);
            server.lots.stream().filter(lot -> lot.seq == ticket.parkinglotSeq).forEach(lot -> {
                payment.put("latitude", lot.latitude);
                payment.put("longitude", lot.longitude);
            });
            payment.put("parkinglotName", ticket.parkinglotName);
            payment.put("ticketSeq", ticket.seq);
            payment.put("ticketName", ticket.ticketName);
            result.put("latestPayment", payment);
        }
        call.data(result);
    }

    /** A page (offset, 20 a page) of the active tickets or of the history. */
    private void list(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        String type = call.vars.get("type");
        if (!type.equals("active") && !type.equals("history")) {
            call.error(404, 404, "없는 목록입니다: " + type);
            return;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Ticket ticket : ticketsOf(user.seq)) {
            if (active(ticket) == type.equals("active")) {
                rows.add(row(ticket));
            }
        }
        int offset = Math.max(0, (int) StandInServer.number(call.query, "offset"));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("offset", offset);
        page.put("limit", PAGE);
        page.put("total", rows.size());
        page.put("results", rows.subList(Math.min(offset, rows.size()), Math.min(offset + PAGE, rows.size())));
        call.data(page);
    }

    /** A row of the lists (MyTicket, whose totalPrice is what was paid). */
    private Map<String, Object> row(Ticket ticket) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("seq", ticket.seq);
        row.put("paymentSeq", ticket.paymentSeq);
        row.put("type", ticket.type);
        row.put("status", ticket.status);
        row.put("updatedAt", ticket.updatedAt);
        row.put("totalPrice", ticket.paidPrice);
        row.put("ticketName", ticket.ticketName);
        row.put("parkinglotName", ticket.parkinglotName);
        row.put("carNum", ticket.carNum);
        row.put("usageDate", ticket.usageDate);
        Refunds.of(server).describe(ticket, row);
        return row;
    }

    /** A ticket's detail (MyTicketDetail: the ticket, its lot); its totalPrice is what was paid, as the lists' is. */
    private void detail(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        Ticket ticket = find(user.seq, (long) StandInServer.number(call.vars, "seq"));
        if (ticket == null || !ticket.type.equals(call.vars.get("type"))) {
            call.error(404, 404, "주차권 정보가 없습니다. 확인 후 다시 시도해 주세요.");
            return;
        }
        Map<String, Object> product = productOf(ticket);
        boolean cancelable = cancelable(ticket);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("seq", ticket.seq);
        body.put("paymentSeq", ticket.paymentSeq);
        body.put("type", ticket.type);
        body.put("paymentType", paymentLabel(ticket.paymentType));
        body.put("status", ticket.status);
        body.put("totalPrice", ticket.paidPrice);
        body.put("ticketName", ticket.ticketName);
        body.put("carNum", ticket.carNum);
        body.put("usageDate", ticket.usageDate);
        body.put("usageTime", String.format("%tH:%<tM ~ %tH:%<tM", ticket.startedAt, ticket.finishedAt));
        body.put("usageGuide", product != null ? product.get("couponTypeName") + " " + product.get("usingTimeLabel") : "예약한 시간에 주차면에 주차해 주세요.");
        body.put("photos", List.of());
        body.put("isCancelable", cancelable);
        body.put("isTicketRefundable", !cancelable && active(ticket) && !ticket.status.startsWith("MONTHLY_"));
        body.put("isOnSiteRefundable", ticket.type.equals("p") && active(ticket));
        Refunds.of(server).describe(ticket, body);
        if (ticket.type.equals("s")) {
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("detailType", "PRIVATE");
            share.put("usageTypeGuide", "예약한 주차면에만 주차할 수 있습니다.");
            share.put("isExtendable", active(ticket));
            share.put("isExtend", false);
            share.put("extendableMinute", 240);
            share.put("endTime", ticket.finishedAt);
            body.put("share", share);
        } else {
            Map<String, Object> partner = new LinkedHashMap<>();
            partner.put("couponSeq", ticket.couponSeq);
            partner.put("couponTypeSeq", product != null ? product.get("couponTypeSeq") : 0);
            partner.put("predictTime", ticket.usageDate);
            partner.put("isNeedConfirm", !ticket.status.startsWith("MONTHLY_"));
            partner.put("isEntered", ticket.status.equals("DAILY_AFTER_USE"));
            partner.put("paymentTime", ticket.updatedAt);
            if (ticket.status.startsWith("MONTHLY_")) {
                partner.put("monthlyInfo", monthlyInfo(user, ticket, product));
            }
            body.put("partner", partner);
        }
        Map<String, Object> lot = new LinkedHashMap<>();
        lot.put("type", ticket.type);
        lot.put("seq", ticket.parkinglotSeq);
        lot.put("name", ticket.parkinglotName);
        Lots.Detail known = Lots.of(server).details.get(ticket.parkinglotSeq);
        lot.put("address", known != null ? known.address : "");
        for (StandInServer.Lot at : server.lots) {
            if (at.seq == ticket.parkinglotSeq) {
                lot.put("latitude", at.latitude);
                lot.put("longitude", at.longitude);
            }
        }
        call.data(Map.of("ticket", body, "parkinglot", lot));
    }

    /** The payment method as the detail shows it ("결제 수단": the app shows paymentType as sent). */
    static String paymentLabel(String paymentType) {
        switch (paymentType) {
            case "card":
                return "카드";
            case "point":
                return "포인트";
            case "naverpay":
                return "네이버페이";
            case "mobilians":
                return "휴대폰결제";
            default:
                return paymentType;
        }
    }

    /** A monthly pass's applicant, its next month's sale and its automatic extension. */
    private Map<String, Object> monthlyInfo(Accounts.User user, Ticket pass, Map<String, Object> product) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("copSeq", pass.couponSeq);
        info.put("cmouSeq", pass.seq);
        info.put("userName", pass.userName);
        info.put("userPhone", user.phone);
        info.put("carModel", pass.carModel);
        info.put("carNum", pass.carNum);
        info.put("startedAt", pass.startedAt);
        info.put("finishedAt", pass.finishedAt);
        info.put("isExtension", pass.extendsSeq != 0);
        if (pass.status.equals("MONTHLY_USING") && product != null) {
            Calendar end = Calendar.getInstance();
            end.setTime(pass.finishedAt);
            end.add(Calendar.MONTH, 1);
            Date start = new Date(pass.finishedAt.getTime() + 1000);
            Date payDate = new Date(pass.finishedAt.getTime() - 5 * 86_400_000L);
            Map<String, Object> extension = new LinkedHashMap<>();
            extension.put("startDate", start);
            extension.put("endDate", end.getTime());
            extension.put("salesOpenedAt", pass.startedAt);
            extension.put("salesClosedAt", pass.finishedAt);
            extension.put("totalPrice", product.get("price"));
            extension.put("isSold", extensionOf(user.seq, pass) != null);
            info.put("extensionInfo", extension);
            Map<String, Object> billing = new LinkedHashMap<>();
            billing.put("status", pass.autoBillingSeq != null ? 1 : 2);
            billing.put("totalPrice", product.get("price"));
            billing.put("nextStartDate", start);
            billing.put("nextEndDate", end.getTime());
            billing.put("expectedPayDate", payDate);
            Garage.Card card = pass.autoBillingSeq == null ? null : Garage.of(server).card(user.seq, pass.autoBillingSeq);
            if (card != null) {
                billing.put("cardBill", Map.of("billSeq", card.billSeq, "cardCode", card.cardCode, "cardName", card.cardName,
                        "cardNum", card.cardNum, "nickName", card.nickName));
            }
            billing.put("receiptEmail", autoBillingEmails.get(pass.seq));
            info.put("autoBillingInfo", billing);
        }
        return info;
    }

    // ---- Actions ----

    /** The lot's manager confirms the entry of a daily ticket (a used ticket can't be cancelled). */
    private void use(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        JsonObject body = call.json();
        Ticket ticket = body.has("couSeq") ? find(user.seq, body.get("couSeq").getAsLong()) : null;
        if (ticket == null) {
            call.error(404, 404, "주차권 정보가 없습니다. 확인 후 다시 시도해 주세요.");
        } else if (!ticket.status.equals("DAILY_BEFORE_USE")) {
            call.error(400, 400, "입차 확인을 할 수 없는 주차권입니다.");
        } else {
            ticket.status = "DAILY_AFTER_USE";
            call.data(Map.of());
        }
    }

    /** Cancels a payment of the kind (by payment seq) while the ticket is cancellable. */
    private void cancel(Call call, String kind) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        long paymentSeq = (long) StandInServer.number(call.vars, "paymentSeq");
        Ticket ticket = ticketsOf(user.seq).stream().filter(t -> t.paymentSeq == paymentSeq).findFirst().orElse(null);
        if (ticket == null || !kind(ticket).equals(kind)) {
            call.error(404, 404, "결제 정보가 없습니다.");
            return;
        }
        if (!cancelable(ticket)) {
            call.error(400, 400, "결제 후 10분이 지났거나 이용한 주차권은 결제를 취소할 수 없습니다.");
            return;
        }
        if (kind.equals("SHARE_")) {
            JsonObject body = call.json();
            if (!body.has("reportType")) {
                call.error(400, 400, "취소 사유를 선택해 주세요.");
                return;
            }
            cancelReasons.put(ticket.seq, body.get("reportType").getAsInt());
        }
        ticket.status = kind.equals("DAILY_") ? "DAILY_CANCELED" : kind.equals("MONTHLY_") ? "MONTHLY_CANCELED_REFUNDED" : "SHARE_REFUNDED";
        ticket.autoBillingSeq = null;
        call.data(Map.of());
    }

    /** The applicant (name, car number, car model) of a monthly pass that has not started. */
    private void modifyMonthly(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        Map<String, String> form = call.form();
        Ticket pass = find(user.seq, (long) StandInServer.number(form, "couSeq"));
        if (pass == null || !pass.status.startsWith("MONTHLY_")) {
            call.resultCode(404, "정기권 정보가 없습니다.", null);
            return;
        }
        if (!pass.status.equals("MONTHLY_PAYMENT_COMPLETED") || pass.extendsSeq != 0) {
            call.resultCode(400, "이용자 정보를 수정할 수 없는 정기권입니다.", null);
            return;
        }
        String userName = form.getOrDefault("userName", pass.userName);
        String carNum = form.getOrDefault("carNum", pass.carNum);
        String carModel = form.getOrDefault("carModel", pass.carModel);
        if (userName.equals(pass.userName) && carNum.equals(pass.carNum) && carModel.equals(pass.carModel)) {
            call.resultCode(400, "수정할 정보가 없습니다", null);
            return;
        }
        pass.userName = userName;
        pass.carNum = carNum;
        pass.carModel = carModel;
        call.result(Map.of());
    }

    /** Registers (or changes the card of) or stops a monthly pass's automatic extension. */
    private void autoBilling(Call call, boolean activate, boolean mustBeActive) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        JsonObject body = call.json();
        Ticket pass = body.has("cmouSeq") ? find(user.seq, body.get("cmouSeq").getAsLong()) : null;
        if (pass == null || !pass.status.equals("MONTHLY_USING") || extensionOf(user.seq, pass) != null) {
            call.error(400, 400, "자동연장 신청이 불가한 주차권입니다.");
            return;
        }
        if (mustBeActive != (pass.autoBillingSeq != null)) {
            call.error(400, 400, pass.autoBillingSeq != null ? "이미 자동연장을 이용 중입니다." : "자동연장을 이용 중인 주차권이 아닙니다.");
            return;
        }
        Garage garage = Garage.of(server);
        if (pass.autoBillingSeq != null) {
            Garage.Card old = garage.card(user.seq, pass.autoBillingSeq);
            pass.autoBillingSeq = null;
            if (old != null) {
                old.hasAutoBilling = ticketsOf(user.seq).stream().anyMatch(t -> Long.valueOf(old.billSeq).equals(t.autoBillingSeq));
            }
        }
        if (activate) {
            Garage.Card card = body.has("billingSeq") ? garage.card(user.seq, body.get("billingSeq").getAsLong()) : null;
            if (card == null) {
                call.error(400, 400, "선택된 카드 정보가 없습니다.");
                return;
            }
            pass.autoBillingSeq = card.billSeq;
            card.hasAutoBilling = true;
            autoBillingEmails.put(pass.seq, body.has("email") && !body.get("email").isJsonNull() ? body.get("email").getAsString() : null);
        }
        call.data(Map.of("cmouSeq", pass.seq));
    }

    // ---- Receipts ----

    /** The receipt page (HTML) of the user's payments. */
    private void receipts(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        StringBuilder page = new StringBuilder("<html><body><h1>영수증</h1>");
        List<Ticket> paid = paidOf(user.seq, call.query.getOrDefault("paymentSeqs", ""));
        for (Ticket ticket : paid) {
            page.append(String.format("<div><h2>%s</h2><p>%s</p><p>%s</p><p>결제 금액 %,d원 (%s)</p><p>결제 번호 %d</p></div>",
                    ticket.parkinglotName, ticket.ticketName, ticket.usageDate, ticket.paidPrice, paymentLabel(ticket.paymentType), ticket.paymentSeq));
        }
        if (paid.isEmpty()) {
            page.append("<p>영수증을 찾을 수 없습니다.</p>");
        }
        byte[] bytes = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        call.exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        call.exchange.sendResponseHeaders(paid.isEmpty() ? 404 : 200, bytes.length);
        try (OutputStream out = call.exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** E-mails the receipts of the user's payments (paymentSeqs, comma-joined) to the address. */
    private void mailReceipts(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        Map<String, String> form = call.form();
        String email = form.getOrDefault("email", "");
        List<Ticket> paid = paidOf(user.seq, form.getOrDefault("paymentSeqs", ""));
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            call.resultCode(400, "이메일 주소를 확인해 주세요.", null);
        } else if (paid.isEmpty()) {
            call.resultCode(404, "영수증을 찾을 수 없습니다.", null);
        } else {
            StringBuilder seqs = new StringBuilder(email);
            paid.forEach(ticket -> seqs.append(' ').append(ticket.paymentSeq));
            mailedReceipts.add(seqs.toString());
            call.result(Map.of());
        }
    }

    /** The user's tickets whose payment seq is listed (comma-joined). */
    private List<Ticket> paidOf(long userSeq, String paymentSeqs) {
        List<Ticket> paid = new ArrayList<>();
        for (String seq : paymentSeqs.split(",")) {
            for (Ticket ticket : ticketsOf(userSeq)) {
                if (String.valueOf(ticket.paymentSeq).equals(seq.trim())) {
                    paid.add(ticket);
                }
            }
        }
        return paid;
    }

    /**
     * The logged-in user, or null after answering 401: the Retrofit 1 APIs then renew their session
     * (jwtLogin) and ask again, as they do with the app's server.
     */
    private static Accounts.User user(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
        }
        return user;
    }
}
