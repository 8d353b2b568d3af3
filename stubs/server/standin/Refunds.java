// Part of the stand-in server (see StandInServer): the refund requests of each user's tickets (Tickets' state), kept by user seq: a shared booking's
// refund (reason and parking photos), a partner lot's ticket refund, and the refund of what was
// paid on site (receipt photos and the account or card that the lot's form template asks for).
// The photos are uploaded one by one first. A request starts as asked for (100); the lot's
// operator moves it on (review: checking, refunded, rejected, or sent back for a re-submit), a
// shared booking's request can be cancelled while it waits, and a returned on-site request is
// sent again. The tickets' lists and detail show each ticket's requests (describe).
package standin;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class Refunds {

    /** The request types (the app's RequestType codes) and statuses (the server's codes). */
    public static final int DAILY = 100, SHARE = 200, ON_SITE_PAID = 300;
    public static final int REQUEST = 100, CHECKING = 150, REFUNDED = 200, REJECTED = 900, RETRY = 910;

    /** The on-site form templates: the keys each asks for. A template naming CARD asks for a card. */
    static final Map<String, List<String>> TEMPLATES = Map.of(
            "ON_SITE_BANK", List.of("onSitePaidAt", "onSitePaidPrice", "onSitePaidReceiptImages", "bankName",
                    "bankAccount", "bankAccountHolder"),
            "ON_SITE_CARD", List.of("onSitePaidAt", "onSitePaidPrice", "onSitePaidReceiptImages", "cardCorp",
                    "cardNumber", "cardExpiredAt", "cardApprovalNumber"));

    /** A refund request of a user's ticket. */
    public static final class Request {
        public final long seq;
        public final long ticketSeq;
        public final int requestType;
        public int status = REQUEST;
        public final String template;
        public String reason;
        public Map<String, Object> json;
        public String comment;
        public List<String> retryKeys;
        public final Date createdAt = new Date();
        public Date refundedAt;
        public boolean cancelled;

        Request(long seq, long ticketSeq, int requestType, String template) {
            this.seq = seq;
            this.ticketSeq = ticketSeq;
            this.requestType = requestType;
            this.template = template;
        }
    }

    /** The on-site template of each partner lot (by lot seq); other lots ask for a bank account. */
    public final Map<Long, String> onSiteTemplates = new ConcurrentHashMap<>(Map.of(104L, "ON_SITE_CARD"));

    private final StandInServer server;
    private final Map<Long, List<Request>> requests = new ConcurrentHashMap<>();
    /** The photos each user has uploaded, by the name the app sends back. */
    private final Map<Long, Set<String>> uploads = new ConcurrentHashMap<>();
    private final AtomicLong nextSeq = new AtomicLong(7001);

    private Refunds(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        Refunds refunds = new Refunds(server);
        server.route("POST", "/ticket/my-ticket/refund/image", refunds::upload);
        server.route("POST", "/ticket/my-ticket/refund", refunds::request);
        server.route("POST", "/ticket/my-ticket/refund/{seq}/cancel", refunds::cancel);
        server.route("GET", "/ticket/my-ticket/{type}/{seq}/refund", refunds::details);
        REFUNDS.put(server, refunds);
    }

    private static final Map<StandInServer, Refunds> REFUNDS = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The refund state of a running server. */
    public static Refunds of(StandInServer server) {
        return REFUNDS.get(server);
    }

    // ---- State ----

    /** A user's requests (cancelled ones too), oldest first. */
    public List<Request> requestsOf(long userSeq) {
        return requests.computeIfAbsent(userSeq, seq -> new CopyOnWriteArrayList<>());
    }

    /** A ticket's requests (a ticket's seq is its user's alone), cancelled ones too. */
    private List<Request> all(Tickets.Ticket ticket) {
        return requests.values().stream().flatMap(List::stream).filter(r -> r.ticketSeq == ticket.seq).toList();
    }

    private List<Request> of(Tickets.Ticket ticket) {
        return all(ticket).stream().filter(r -> !r.cancelled).toList();
    }

    /** The on-site template of a partner lot's ticket, or null for a shared booking. */
    String templateOf(Tickets.Ticket ticket) {
        return ticket.type.equals("s") ? null : onSiteTemplates.getOrDefault(ticket.parkinglotSeq, "ON_SITE_BANK");
    }

    /** Whether the ticket itself may still be refunded: usable, not cancellable, never asked for before. */
    boolean ticketRefundable(Tickets.Ticket ticket) {
        return Tickets.active(ticket) && !Tickets.cancelable(ticket) && !ticket.status.startsWith("MONTHLY_")
                && all(ticket).stream().allMatch(r -> r.requestType == ON_SITE_PAID);
    }

    /** What the tickets' lists and detail show of a ticket's refunds (MyTicket, Ticket fields). */
    void describe(Tickets.Ticket ticket, Map<String, Object> out) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Request request : of(ticket)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("requestSeq", request.seq);
            row.put("requestStatus", request.status);
            row.put("requestType", request.requestType);
            row.put("createdAt", request.createdAt);
            row.put("refundedAt", request.refundedAt);
            rows.add(row);
        }
        out.put("refunds", rows);
        String template = templateOf(ticket);
        out.put("refundRequestTemplate", template);
        out.put("refundRequestTemplateKeys", template == null ? List.of() : TEMPLATES.get(template));
        if (out.containsKey("isTicketRefundable")) {
            out.put("isTicketRefundable", ticketRefundable(ticket));
        }
    }

    /**
     * The lot's operator moves a request on: CHECKING, REFUNDED (a ticket's own refund ends the
     * ticket), REJECTED, or RETRY with the comment saying what to send again (the template's keys).
     */
    public void review(long userSeq, long requestSeq, int status, String comment) {
        Request request = requestsOf(userSeq).stream().filter(r -> r.seq == requestSeq).findFirst().orElseThrow();
        request.status = status;
        request.comment = comment;
        request.refundedAt = status == CHECKING ? null : new Date();
        request.retryKeys = status == RETRY && request.template != null ? TEMPLATES.get(request.template) : null;
        Tickets.Ticket ticket = Tickets.of(server).find(userSeq, request.ticketSeq);
        if (status == REFUNDED && request.requestType != ON_SITE_PAID) {
            ticket.status = Tickets.kind(ticket) + "REFUNDED";
        }
    }

    // ---- Endpoints ----

    /** One photo of a request (multipart part refundImage), kept for the user's next request. */
    private void upload(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        byte[] image = call.parts().get("refundImage");
        if (image == null || image.length == 0) {
            call.error(400, 400, "사진을 첨부해 주세요.");
            return;
        }
        String name = "refund/" + user.seq + "/" + nextSeq.getAndIncrement() + ".jpg";
        uploads.computeIfAbsent(user.seq, seq -> ConcurrentHashMap.newKeySet()).add(name);
        Map<String, Object> photo = new LinkedHashMap<>();
        java.awt.image.BufferedImage read = null;
        try {
            read = javax.imageio.ImageIO.read(new ByteArrayInputStream(image));
        } catch (IOException unreadable) {
            // Kept as sent: its size stays unknown.
        }
        photo.put("width", read == null ? 0 : read.getWidth());
        photo.put("height", read == null ? 0 : read.getHeight());
        photo.put("fileName", server.url() + "/" + name);
        photo.put("thumbnail", server.url() + "/" + name);
        call.data(photo);
    }

    /** A new request (RefundTicketParams), or a returned on-site request sent again. */
    private void request(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        JsonObject body = call.json();
        Tickets.Ticket ticket = body.has("refundableSeq") ? Tickets.of(server).find(user.seq, body.get("refundableSeq").getAsLong()) : null;
        if (ticket == null || !body.has("refundableType") || !ticket.type.equalsIgnoreCase(body.get("refundableType").getAsString())) {
            call.error(404, 404, "주차권 정보가 없습니다. 확인 후 다시 시도해 주세요.");
            return;
        }
        int type = body.has("requestType") ? body.get("requestType").getAsInt() : 0;
        Map<String, Object> json = body.has("requestJson") && body.get("requestJson").isJsonObject()
                ? server.gson.fromJson(body.get("requestJson"), new TypeToken<Map<String, Object>>() { }.getType())
                : new LinkedHashMap<>();
        String reason = body.has("requestReason") && !body.get("requestReason").isJsonNull() ? body.get("requestReason").getAsString() : "";
        String template = templateOf(ticket);
        Request retried = null;
        if (type == SHARE || type == DAILY) {
            if ((type == SHARE) != ticket.type.equals("s") || !ticketRefundable(ticket)) {
                call.error(400, 400, "환불 신청을 할 수 없는 주차권입니다.");
                return;
            }
            if (type == SHARE && reason.isBlank()) {
                call.error(400, 400, "환불 사유를 선택해 주세요.");
                return;
            }
            template = null;
        } else if (type == ON_SITE_PAID && template != null && Tickets.active(ticket)) {
            if (!template.equals(body.has("requestTemplate") ? body.get("requestTemplate").getAsString() : null)
                    || TEMPLATES.get(template).stream().anyMatch(key -> json.get(key) == null || String.valueOf(json.get(key)).isBlank()
                    || json.get(key) instanceof List && ((List<?>) json.get(key)).isEmpty())) {
                call.error(400, 400, "환불 신청 정보를 모두 입력해 주세요.");
                return;
            }
            retried = of(ticket).stream().filter(r -> r.status == RETRY).findFirst().orElse(null);
        } else {
            call.error(400, 400, type == ON_SITE_PAID && template != null ? "현장결제 환불신청 기간이 지났습니다." : "환불 신청을 할 수 없는 주차권입니다.");
            return;
        }
        for (String key : List.of("parkingImages", "onSitePaidReceiptImages")) {
            Object images = json.get(key);
            for (Object image : images instanceof List ? (List<?>) images : List.of()) {
                Object name = image instanceof Map ? ((Map<?, ?>) image).get("fileName") : null;
                if (name == null || !uploads.getOrDefault(user.seq, Set.of()).contains(String.valueOf(name))) {
                    call.error(400, 400, "사진을 다시 첨부해 주세요.");
                    return;
                }
            }
        }
        Request request = retried != null ? retried : new Request(nextSeq.getAndIncrement(), ticket.seq, type, template);
        request.reason = reason;
        request.json = json;
        request.status = REQUEST;
        request.comment = null;
        request.retryKeys = null;
        if (retried == null) {
            requestsOf(user.seq).add(request);
        }
        if (type == DAILY) {
            ticket.status = "DAILY_REFUND_REQUEST";
        }
        call.data(Map.of("requestSeq", request.seq));
    }

    /** Cancels a shared booking's request that still waits (REQUEST); it can't be asked for again. */
    private void cancel(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        long seq = (long) StandInServer.number(call.vars, "seq");
        Request request = requestsOf(user.seq).stream().filter(r -> r.seq == seq && !r.cancelled).findFirst().orElse(null);
        if (request == null) {
            call.error(404, 404, "환불 신청 정보가 없습니다.");
        } else if (request.requestType != SHARE || request.status != REQUEST) {
            call.error(400, 400, "취소할 수 없는 환불 신청입니다.");
        } else {
            request.cancelled = true;
            call.data(Map.of());
        }
    }

    /** A ticket's refund page: what was paid, the on-site form it asks for, and its requests (TicketRefundDetails). */
    private void details(Call call) throws IOException {
        Accounts.User user = user(call);
        if (user == null) {
            return;
        }
        Tickets.Ticket ticket = Tickets.of(server).find(user.seq, (long) StandInServer.number(call.vars, "seq"));
        if (ticket == null || !ticket.type.equals(call.vars.get("type"))) {
            call.error(404, 404, "주차권 정보가 없습니다. 확인 후 다시 시도해 주세요.");
            return;
        }
        String template = templateOf(ticket);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("isOnSiteRefundable", template != null && Tickets.active(ticket));
        info.put("refundRequestTemplate", template);
        info.put("refundRequestTemplateKeys", template == null ? List.of() : TEMPLATES.get(template));
        info.put("paymentDate", ticket.updatedAt);
        info.put("totalPrice", ticket.totalPrice);
        info.put("price", ticket.paidPrice);
        List<Map<String, Object>> results = new ArrayList<>();
        for (Request request : of(ticket)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("requestSeq", request.seq);
            row.put("refundTitle", (request.requestType == ON_SITE_PAID ? "현장결제" : ticket.type.equals("s") ? "공유주차권" : "주차권") + " 환불");
            row.put("requestType", request.requestType);
            row.put("requestStatus", request.status);
            row.put("requestTemplate", request.template);
            row.put("requestReason", request.reason);
            row.put("requestJson", request.json);
            row.put("retryTemplate", request.retryKeys == null ? null : request.template);
            row.put("retryTemplateKeys", request.retryKeys);
            row.put("createdAt", request.createdAt);
            row.put("refundedAt", request.refundedAt);
            row.put("comment", request.comment);
            row.put("isCancelable", request.requestType == SHARE && request.status == REQUEST);
            results.add(row);
        }
        call.data(Map.of("ticket", info, "results", results));
    }

    private static Accounts.User user(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
        }
        return user;
    }
}
