// Part of the stand-in server (see StandInServer): notices, events and inbox messages with their read state.
// Notices (type 100) and events (type 200) are the same for everyone (NoticeApi, offset paging); the
// newest seq goes out as the config's noticeSeq. Each user's inbox messages (InboxApi, category 100
// or 200, key paging) are read once their category's first page is listed: that moves the
// category's lastReadAt, which the list hands back first and /user/inbox/unread compares. The
// event and partnership web pages get the user's session id here too.
package standin;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Per-server state built by install, which stores it in a weak-keyed synchronized map so that
 * of(server) finds it (null before install). install also adds five notices through add, which
 * leaves the server's noticeSeq at 5, gives user seq 1 four sample messages and registers five GET
 * handlers. The handlers share the notices, inboxes and lastReadAt collections. Lists and pages
 * put each match at the front, so they come out in reverse order of adding, and dates go out in
 * ISO 8601 with an offset. unreadCount and the unread route both treat a message as unread when it
 * is newer than its category's lastReadAt, which defaults to the epoch.
 */
public final class Notices {

    /** A notice or an event of the notice screen. */
    public static final class Notice {
        public final long seq;
        public final int type;
        public final String title;
        public final String comment;
        public final Date startTime;

        public Notice(long seq, int type, String title, String comment, Date startTime) {
            this.seq = seq;
            this.type = type;
            this.title = title;
            this.comment = comment;
            this.startTime = startTime;
        }
    }

    /** A message in one user's inbox. */
    public static final class Message {
        public final String inboxId;
        public final int category;
        public final String title;
        public final String content;
        public final String deepLinkUrl;
        public final Date createdAt;

        public Message(String inboxId, int category, String title, String content, String deepLinkUrl, Date createdAt) {
            this.inboxId = inboxId;
            this.category = category;
            this.title = title;
            this.content = content;
            this.deepLinkUrl = deepLinkUrl;
            this.createdAt = createdAt;
        }
    }

    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Map<StandInServer, Notices> ALL = Collections.synchronizedMap(new WeakHashMap<>());

    private final StandInServer server;
    /** Newest last. */
    public final List<Notice> notices = new CopyOnWriteArrayList<>();
    /** By user seq; newest last. */
    public final Map<Long, List<Message>> inboxes = new ConcurrentHashMap<>();
    /** By user seq, then category: when the user last listed that category. */
    public final Map<Long, Map<Integer, Date>> lastReadAt = new ConcurrentHashMap<>();

    private Notices(StandInServer server) {
        this.server = server;
    }

    static void install(StandInServer server) {
        Notices state = new Notices(server);
        ALL.put(server, state);
        long now = System.currentTimeMillis();
        state.add(new Notice(1, 100, "서비스 이용약관 개정 안내", "<p>서비스 이용약관이 개정됩니다.</p>", new Date(now - 40 * DAY)));
        state.add(new Notice(2, 200, "첫 주차권 구매 할인 이벤트", "<p>첫 주차권을 30% 할인해 드립니다.</p>", new Date(now - 30 * DAY)));
        state.add(new Notice(3, 100, "설 연휴 고객센터 운영 안내", "<p>연휴 기간에는 채팅 상담만 운영합니다.</p>", new Date(now - 20 * DAY)));
        state.add(new Notice(4, 200, "친구 초대 이벤트", "<p><a href=\"https://l.app.example/coupon\">쿠폰함 바로가기</a></p>", new Date(now - DAY)));
        state.add(new Notice(5, 100, "앱 업데이트 안내", "<p>새 버전에서 \\\"정기권\\\" 연장이 쉬워졌습니다.</p>", new Date(now - 2 * DAY)));
        List<Message> sample = state.inbox(1);
        sample.add(new Message("m1", 100, "주차권 구매 완료", "숭례문 공영주차장 당일권을 구매했습니다.", "https://l.app.example/ticket-list", new Date(now - 3 * DAY)));
        sample.add(new Message("m2", 200, "주말 할인 쿠폰", "주말에 쓸 수 있는 할인 쿠폰이 도착했습니다.", "https://l.app.example/coupon", new Date(now - 2 * DAY)));
        sample.add(new Message("m3", 100, "새 공지사항", "앱 업데이트 안내를 확인해 주세요.", "https://l.app.example/notice?noticeSeq=5", new Date(now - DAY)));
        sample.add(new Message("m4", 200, "이벤트 당첨 안내", "당첨을 축하드립니다.", null, new Date(now - DAY / 2)));
        server.route("GET", "/user/notice", state::list);
        server.route("GET", "/user/notice/{noticeSeq}", state::detail);
        server.route("GET", "/user/inbox", state::inboxPage);
        server.route("GET", "/user/inbox/unread", state::unread);
        server.route("GET", "/api_2_0/user/session_id", state::sessionId);
    }

    public static Notices of(StandInServer server) {
        return ALL.get(server);
    }

    /** Publishes a notice; the config's noticeSeq follows the newest. */
    public void add(Notice notice) {
        notices.add(notice);
        server.noticeSeq = (int) notice.seq;
    }

    public List<Message> inbox(long userSeq) {
        return inboxes.computeIfAbsent(userSeq, seq -> new CopyOnWriteArrayList<>());
    }

    /** How many of the user's messages came after the user last listed their category (the main screen's inbox badge). */
    public int unreadCount(long userSeq) {
        int count = 0;
        for (Message message : inbox(userSeq)) {
            if (message.createdAt.after(readAt(userSeq, message.category))) {
                count++;
            }
        }
        return count;
    }

    private Date readAt(long userSeq, int category) {
        return lastReadAt.getOrDefault(userSeq, Map.of()).getOrDefault(category, new Date(0));
    }

    private void list(Call call) throws IOException {
        int type = (int) StandInServer.number(call.query, "type");
        int offset = (int) StandInServer.number(call.query, "offset");
        int limit = (int) StandInServer.number(call.query, "limit");
        List<Map<String, Object>> ofType = new ArrayList<>();
        for (Notice notice : notices) {
            if (notice.type == type) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("noticeSeq", notice.seq);
                item.put("title", notice.title);
                item.put("startTime", iso(notice.startTime));
                item.put("regDate", iso(notice.startTime));
                ofType.add(0, item);
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("offset", offset);
        page.put("limit", limit);
        page.put("total", ofType.size());
        page.put("results", ofType.subList(Math.min(offset, ofType.size()), Math.min(offset + limit, ofType.size())));
        call.data(page);
    }

    private void detail(Call call) throws IOException {
        for (Notice notice : notices) {
            if (String.valueOf(notice.seq).equals(call.vars.get("noticeSeq"))) {
                Map<String, Object> detail = new LinkedHashMap<>();
                detail.put("noticeSeq", notice.seq);
                detail.put("type", notice.type);
                detail.put("title", notice.title);
                detail.put("comment", notice.comment);
                detail.put("regDate", iso(notice.startTime));
                call.data(detail);
                return;
            }
        }
        call.error(404, 404, "공지사항을 찾을 수 없습니다.");
    }

    /** Newest first, limit at a time after the message nextKey names; the first page marks the category read. */
    private void inboxPage(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return;
        }
        int category = (int) StandInServer.number(call.query, "category");
        int limit = (int) StandInServer.number(call.query, "limit");
        String nextKey = call.query.get("nextKey");
        List<Message> messages = new ArrayList<>();
        for (Message message : inbox(user.seq)) {
            if (message.category == category) {
                messages.add(0, message);
            }
        }
        int from = 0;
        while (nextKey != null && from < messages.size() && !messages.get(from++).inboxId.equals(nextKey)) {
        }
        List<Map<String, Object>> page = new ArrayList<>();
        for (Message message : messages.subList(from, Math.min(from + limit, messages.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("inboxId", message.inboxId);
            item.put("title", message.title);
            item.put("content", message.content);
            item.put("deepLinkUrl", message.deepLinkUrl);
            item.put("createdAt", iso(message.createdAt));
            item.put("updatedAt", iso(message.createdAt));
            page.add(item);
        }
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("inboxes", page);
        list.put("nextKey", from + limit < messages.size() ? messages.get(from + limit - 1).inboxId : null);
        list.put("lastReadAt", iso(readAt(user.seq, category)));
        if (nextKey == null) {
            lastReadAt.computeIfAbsent(user.seq, seq -> new ConcurrentHashMap<>()).put(category, new Date());
        }
        call.data(list);
    }

    private void unread(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return;
        }
        boolean notice = false, event = false;
        for (Message message : inbox(user.seq)) {
            if (message.createdAt.after(readAt(user.seq, message.category))) {
                notice |= message.category == 100;
                event |= message.category == 200;
            }
        }
        call.data(Map.of("existUnreadNotice", notice, "existUnreadEvent", event));
    }

    /** The web pages' session (event and partnership pages): the user's own Retrofit 1 session. */
    private void sessionId(Call call) throws IOException {
        String session = call.cookie("SESSION");
        if (session == null || !server.accounts.sessions.containsKey(session)) {
            // Without a session, 401: the app renews its session and asks again.
            call.send(401, Map.of("resultCode", 401, "message", "다시 로그인해 주세요."));
        } else {
            call.result(Map.of("session_id", session));
        }
    }

    private static String iso(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ROOT);
        return format.format(date);
    }
}
