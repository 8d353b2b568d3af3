// Part of the stand-in server (see StandInServer): the users, their tokens and sessions, and the
// account endpoints (log in, sign up, profile, settings).
package standin;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Accounts {

    /** A user the server holds. Each area keeps its own per-user state by seq. */
    public static final class User {
        public final long seq;
        public String email;
        public String password;
        public String name;
        public String phone;
        /** Provider ("kakao", "naver", "facebook") to the access token its sign-in hands this user. */
        public final Map<String, String> social = new ConcurrentHashMap<>();

        public User(long seq, String email, String password, String name, String phone) {
            this.seq = seq;
            this.email = email;
            this.password = password;
            this.name = name;
            this.phone = phone;
        }
    }

    public final Map<Long, User> users = new ConcurrentHashMap<>();
    /** Access token (Authorization: Bearer) to its user. */
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** Refresh token to its user. */
    public final Map<String, User> refreshTokens = new ConcurrentHashMap<>();
    /** Session cookie value (the Retrofit 1 APIs) to its user. */
    public final Map<String, User> sessions = new ConcurrentHashMap<>();
    private final AtomicLong nextSeq = new AtomicLong(2);

    /** The sample account (README): the user whom the tests and the start log in as. */
    public static final String SAMPLE_EMAIL = "sample@example.com";
    public static final String SAMPLE_PASSWORD = "Velme2024!";

    Accounts() {
        User sample = new User(1, SAMPLE_EMAIL, SAMPLE_PASSWORD, "홍길동", "01012345678");
        users.put(sample.seq, sample);
    }

    void install(StandInServer server) {
        server.route("POST", "/user/login", this::login);
        server.route("POST", "/user/login/social", this::loginSocial);
        server.route("POST", "/user/token/refresh", this::refresh);
        server.route("POST", "/v5/user/jwtLogin", this::jwtLogin);
        server.route("GET", "/user/profile", this::profile);
    }

    /** The user of the request's bearer token, else of its session cookie; null for a guest. */
    User userOf(Call call) {
        String authorization = call.header("Authorization");
        if (authorization != null && authorization.startsWith("Bearer ")) {
            return tokens.get(authorization.substring("Bearer ".length()));
        }
        String session = call.cookie("SESSION");
        return session == null ? null : sessions.get(session);
    }

    /** The user with this email, or null. */
    public User byEmail(String email) {
        return users.values().stream().filter(u -> u.email != null && u.email.equalsIgnoreCase(email)).findFirst().orElse(null);
    }

    /** Ends every token and session of the user, as when they expire: its next call is answered 401. */
    public void expireTokens(User user) {
        tokens.values().removeIf(u -> u == user);
        sessions.values().removeIf(u -> u == user);
    }

    private void login(Call call) throws IOException {
        JsonObject body = call.json();
        User user = byEmail(string(body, "email"));
        if (user == null) {
            call.error(400, 10100, "가입되지 않은 이메일입니다.");
        } else if (!user.password.equals(string(body, "password"))) {
            call.error(400, 10101, "비밀번호가 일치하지 않습니다.");
        } else {
            call.data(issueTokens(user));
        }
    }

    private void loginSocial(Call call) throws IOException {
        User user = bySocial(call.json());
        if (user == null) {
            call.error(400, 10105, "가입되지 않은 계정입니다. 회원가입 후 이용해 주세요.");
        } else {
            call.data(issueTokens(user));
        }
    }

    /** The user whom the body's provider and access token belong to, or null. */
    User bySocial(JsonObject body) {
        String provider = string(body, "provider"), token = string(body, "accessToken");
        return users.values().stream().filter(u -> token != null && token.equals(u.social.get(provider))).findFirst().orElse(null);
    }

    private void refresh(Call call) throws IOException {
        User user = refreshTokens.remove(String.valueOf(string(call.json(), "refreshToken")));
        if (user == null) {
            call.error(401, 401, "다시 로그인해 주세요.");
        } else {
            call.data(issueTokens(user));
        }
    }

    /** The Retrofit 1 session: a SESSION cookie for the user of the access token. */
    private void jwtLogin(Call call) throws IOException {
        User user = tokens.get(String.valueOf(call.param("accessToken")));
        if (user == null) {
            call.resultCode(401, "다시 로그인해 주세요.", null);
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, user);
        call.exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("userSeq", user.seq);
        result.put("email", user.email);
        result.put("userName", user.name);
        result.put("phone", user.phone);
        call.result(result);
    }

    private void profile(Call call) throws IOException {
        User user = call.user();
        if (user == null) {
            call.error(401, 401, "다시 로그인해 주세요.");
            return;
        }
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("isKakao", user.social.containsKey("kakao"));
        auth.put("isNaver", user.social.containsKey("naver"));
        auth.put("isFacebook", user.social.containsKey("facebook"));
        auth.put("isSeldalix", false);
        auth.put("isApple", false);
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("userSeq", user.seq);
        profile.put("email", user.email);
        profile.put("userName", user.name);
        profile.put("phone", user.phone);
        profile.put("cardBills", List.of());
        profile.put("userAuth", auth);
        profile.put("noticeCount", 0);
        profile.put("paymentCount", 0);
        call.data(profile);
    }

    private Map<String, Object> issueTokens(User user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(access, user);
        refreshTokens.put(refresh, user);
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("accessToken", access);
        token.put("refreshToken", refresh);
        return token;
    }

    static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }
}
