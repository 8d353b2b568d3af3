// Part of the stand-in server (see StandInServer): the users, their tokens and sessions, and the
// account endpoints (log in, sign up, SMS codes, profile and photo, consents, log out, unregister,
// password reset, dormant accounts).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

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
        /** The notification and marketing consents, under the app's keys (isAgreedPushNotice, ...). */
        public final Map<String, Boolean> consents = new ConcurrentHashMap<>();
        /** The uploaded profile photo, or null. */
        public byte[] photo;
        /** A dormant account logs in only after it is restored; restoring counts up to 100. */
        public boolean dormant;
        public int restoreProgress = -1;

        public User(long seq, String email, String password, String name, String phone) {
            this.seq = seq;
            this.email = email;
            this.password = password;
            this.name = name;
            this.phone = phone;
            for (String key : CONSENTS) {
                consents.put(key, false);
            }
        }
    }

    /** An SMS code sent to a phone. */
    public static final class Code {
        public final long seq;
        public final String phone;
        public final String code;
        public final long sentAt = System.currentTimeMillis();
        public boolean verified;

        Code(long seq, String phone, String code) {
            this.seq = seq;
            this.phone = phone;
            this.code = code;
        }
    }

    static final List<String> CONSENTS = List.of("isAgreedPushNotice", "isAgreedPushParking", "isAgreedPushParkinglot",
            "isAgreedMarketingPush", "isAgreedMarketingSms", "isAgreedMarketingEmail", "isAgreedAllAutopayAlarm");
    /** Codes one phone may be sent a day, and how long a code holds. */
    static final int CODES_PER_PHONE = 5;
    static final long CODE_MILLIS = 180_000;

    public final Map<Long, User> users = new ConcurrentHashMap<>();
    /** Access token (Authorization: Bearer) to its user. */
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    /** Refresh token to its user. */
    public final Map<String, User> refreshTokens = new ConcurrentHashMap<>();
    /** Session cookie value (the Retrofit 1 APIs) to its user. */
    public final Map<String, User> sessions = new ConcurrentHashMap<>();
    /** The token a dormant account's login hands back, for restoring it. */
    public final Map<String, User> dormantTokens = new ConcurrentHashMap<>();
    /** The SMS codes sent, by authCodeSeq. */
    public final Map<Long, Code> codes = new ConcurrentHashMap<>();
    /** The addresses sent a password reset mail, in order. */
    public final List<String> resetMails = new CopyOnWriteArrayList<>();
    /**
     * Whether the user owes for a ticket, or holds an MPASS application, which keeps the account
     * from being deleted. Besides the cars' MPASS flags (Garage), other areas may add to these.
     */
    public volatile Predicate<User> unpaid = user -> false;
    public volatile Predicate<User> applied = user -> false;
    private final AtomicLong nextSeq = new AtomicLong(2);
    private final Random random = new Random();
    private StandInServer server;

    /** The sample account (README): the user whom the tests and the start log in as. */
    public static final String SAMPLE_EMAIL = "sample@example.com";
    public static final String SAMPLE_PASSWORD = "Velme2024!";

    Accounts() {
        User sample = new User(1, SAMPLE_EMAIL, SAMPLE_PASSWORD, "홍길동", "01012345678");
        // The sample has agreed to marketing push, so the coupon box opens without the marketing popup.
        sample.consents.put("isAgreedMarketingPush", true);
        users.put(sample.seq, sample);
    }

    void install(StandInServer server) {
        this.server = server;
        server.route("POST", "/user/login", this::login);
        server.route("POST", "/user/login/social", this::loginSocial);
        server.route("POST", "/user/token/refresh", this::refresh);
        server.route("POST", "/v5/user/jwtLogin", this::jwtLogin);
        server.route("POST", "/api_2_0/user/logout", this::logout);
        server.route("POST", "/user/duplicate-check/email", this::checkEmail);
        server.route("POST", "/user/duplicate-check/social", this::checkSocial);
        server.route("POST", "/user/code/send", this::sendCode);
        server.route("POST", "/user/code/verify", this::verifyCode);
        server.route("POST", "/user/sign-up/email", this::signUp);
        server.route("POST", "/user/sign-up/social", this::signUp);
        server.route("POST", "/user/password/find", this::findPassword);
        server.route("GET", "/user/profile", this::profile);
        server.route("POST", "/api_2_0/user/profile", this::uploadPhoto);
        server.route("GET", "/user/photo/{seq}", this::photo);
        server.route("POST", "/user/phone", this::changePhone);
        server.route("POST", "/user/email", this::changeEmail);
        server.route("POST", "/user/password/change", this::changePassword);
        server.route("GET", "/user/notification", this::consents);
        server.route("POST", "/user/notification", this::consents);
        server.route("DELETE", "/user/unregister", this::unregister);
        server.route("POST", "/user/dormant/restore", this::restore);
        server.route("GET", "/user/dormant/status", this::restoreStatus);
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

    /** The last SMS code sent to the phone, or null. */
    public Code lastCode(String phone) {
        return codes.values().stream().filter(c -> c.phone.equals(phone)).reduce((a, b) -> b.seq > a.seq ? b : a).orElse(null);
    }

    /** Ends every token and session of the user, as when they expire: its next call is answered 401. */
    public void expireTokens(User user) {
        tokens.values().removeIf(u -> u == user);
        sessions.values().removeIf(u -> u == user);
    }

    // ---- logging in

    private void login(Call call) throws IOException {
        JsonObject body = call.json();
        User user = byEmail(string(body, "email"));
        if (user == null) {
            call.error(400, 10100, "가입되지 않은 이메일입니다.");
        } else if (!user.password.equals(string(body, "password"))) {
            call.error(400, 10101, "비밀번호가 일치하지 않습니다.");
        } else {
            logIn(call, user);
        }
    }

    private void loginSocial(Call call) throws IOException {
        User user = bySocial(call.json());
        if (user == null) {
            call.error(400, 10105, "가입되지 않은 계정입니다. 회원가입 후 이용해 주세요.");
        } else {
            logIn(call, user);
        }
    }

    /** The tokens, or for a dormant account the dormancy error with the token that restores it. */
    private void logIn(Call call, User user) throws IOException {
        if (!user.dormant) {
            call.data(issueTokens(user));
            return;
        }
        String token = UUID.randomUUID().toString();
        dormantTokens.put(token, user);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("data", Map.of("accessToken", token));
        body.put("error", Map.of("code", 10103, "message", "휴면 계정입니다."));
        call.send(200, body);
    }

    /** The user whom the body's provider and access token belong to, or null. */
    User bySocial(JsonObject body) {
        String provider = string(body, "provider"), token = string(body, "accessToken");
        return users.values().stream().filter(u -> token != null && token.equals(u.social.get(provider))).findFirst().orElse(null);
    }

    private void refresh(Call call) throws IOException {
        User user = refreshTokens.remove(String.valueOf(string(call.json(), "refreshToken")));
        if (user == null || !users.containsKey(user.seq)) {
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

    /** Ends the session of the request's cookie and every token of its user. */
    private void logout(Call call) throws IOException {
        User user = call.user();
        if (user == null) {
            call.send(401, Map.of("resultCode", 401, "message", "다시 로그인해 주세요."));
            return;
        }
        expireTokens(user);
        refreshTokens.values().removeIf(u -> u == user);
        call.result(Map.of());
    }

    // ---- signing up

    private void checkEmail(Call call) throws IOException {
        if (byEmail(string(call.json(), "email")) != null) {
            call.error(400, 10111, "이미 가입된 이메일입니다.");
        } else {
            call.data(Map.of());
        }
    }

    private void checkSocial(Call call) throws IOException {
        if (bySocial(call.json()) != null) {
            call.error(400, 10112, "이미 가입한 회원입니다.");
        } else {
            call.data(Map.of());
        }
    }

    private void sendCode(Call call) throws IOException {
        String phone = String.valueOf(string(call.json(), "phone"));
        if (!phone.matches("\\d{10,15}")) {
            call.error(400, 10200, "휴대폰 번호를 확인해 주세요.");
        } else if (codes.values().stream().filter(c -> c.phone.equals(phone)).count() >= CODES_PER_PHONE) {
            call.error(400, 10201, "인증 번호 발송 횟수를 초과했습니다. 내일 다시 시도해 주세요.");
        } else {
            Code code = new Code(nextSeq.getAndIncrement(), phone, String.format("%04d", random.nextInt(10000)));
            codes.put(code.seq, code);
            call.data(Map.of("authCodeSeq", code.seq));
        }
    }

    private void verifyCode(Call call) throws IOException {
        JsonObject body = call.json();
        Code code = codes.get(number(body, "authCodeSeq"));
        if (code == null || !code.phone.equals(string(body, "phone")) || System.currentTimeMillis() - code.sentAt > CODE_MILLIS) {
            call.error(400, 10202, "인증 번호를 다시 받아 주세요.");
        } else if (!code.code.equals(string(body, "code"))) {
            call.error(400, 10203, "인증 번호가 일치하지 않습니다.");
        } else {
            code.verified = true;
            call.data(Map.of("authCodeSeq", code.seq));
        }
    }

    /** Whether the body's authCodeSeq is a verified code of its phone. */
    private boolean verifiedPhone(JsonObject body) {
        Code code = codes.get(number(body, "authCodeSeq"));
        return code != null && code.verified && code.phone.equals(string(body, "phone"));
    }

    /** Email or social sign-up: a new user, logged in, with the welcome coupon (and the invite's). */
    private void signUp(Call call) throws IOException {
        JsonObject body = call.json();
        boolean social = call.path.endsWith("/social");
        String email = string(body, "email");
        if (social ? bySocial(body) != null : byEmail(email) != null) {
            call.error(400, social ? 10112 : 10111, social ? "이미 가입한 회원입니다." : "이미 가입된 이메일입니다.");
            return;
        }
        if (!verifiedPhone(body)) {
            call.error(400, 10204, "휴대폰 인증을 완료해 주세요.");
            return;
        }
        User user = new User(nextSeq.getAndIncrement(), email, string(body, "password"), string(body, "userName"), string(body, "phone"));
        if (social) {
            user.social.put(string(body, "provider"), string(body, "accessToken"));
        }
        for (String key : List.of("isAgreedMarketingPush", "isAgreedMarketingSms", "isAgreedMarketingEmail")) {
            user.consents.put(key, body.has(key) && body.get(key).getAsBoolean());
        }
        users.put(user.seq, user);
        Map<String, Object> result = issueTokens(user);
        result.put("isIssuedCoupon", Garage.of(server).signedUp(user, string(body, "referralCode")));
        call.data(result);
    }

    private void findPassword(Call call) throws IOException {
        User user = byEmail(string(call.json(), "email"));
        if (user == null) {
            call.error(400, 10100, "가입되지 않은 이메일입니다.");
        } else {
            resetMails.add(user.email);
            call.data(Map.of());
        }
    }

    // ---- profile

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
        auth.put("isSeldalix", Partners.of(server).cityPassDids.containsKey(user.seq));
        auth.put("isApple", false);
        List<Map<String, Object>> cardBills = new ArrayList<>();
        for (Garage.Card card : Garage.of(server).of(user.seq).cards) {
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("billSeq", card.billSeq);
            bill.put("cardCode", card.cardCode);
            bill.put("cardName", card.cardName);
            bill.put("nickName", card.nickName);
            bill.put("cardNum", card.cardNum);
            cardBills.add(bill);
        }
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("userSeq", user.seq);
        profile.put("email", user.email);
        profile.put("userName", user.name);
        profile.put("phone", user.phone);
        profile.put("profileThumbnail", user.photo == null ? null : server.url() + "/user/photo/" + user.seq + "?size=" + user.photo.length);
        profile.put("cardBills", cardBills);
        profile.put("userAuth", auth);
        profile.put("noticeCount", 0);
        profile.put("paymentCount", 0);
        call.data(profile);
    }

    /** The photo of a multipart upload (Retrofit 1, the part "photo"). */
    private void uploadPhoto(Call call) throws IOException {
        User user = call.user();
        String type = String.valueOf(call.header("Content-Type"));
        byte[] photo = type.contains("boundary=") ? part(call.body, type.substring(type.indexOf("boundary=") + 9), "photo") : null;
        if (user == null) {
            call.send(401, Map.of("resultCode", 401, "message", "다시 로그인해 주세요."));
        } else if (photo == null || photo.length == 0) {
            call.resultCode(400, "사진이 없습니다.", null);
        } else {
            user.photo = photo;
            call.result(Map.of());
        }
    }

    private void photo(Call call) throws IOException {
        User user = users.get(Long.parseLong(call.vars.get("seq")));
        byte[] photo = user == null ? null : user.photo;
        call.exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        call.exchange.sendResponseHeaders(photo == null ? 404 : 200, photo == null ? -1 : photo.length);
        if (photo != null) {
            call.exchange.getResponseBody().write(photo);
        }
    }

    private void changePhone(Call call) throws IOException {
        User user = call.user();
        JsonObject body = call.json();
        if (user == null) {
            call.error(401, 401, "다시 로그인해 주세요.");
        } else if (!verifiedPhone(body)) {
            call.error(400, 10204, "휴대폰 인증을 완료해 주세요.");
        } else {
            user.phone = string(body, "phone");
            call.data(Map.of("phone", user.phone));
        }
    }

    private void changeEmail(Call call) throws IOException {
        User user = call.user();
        String email = string(call.json(), "email");
        User holder = byEmail(email);
        if (user == null) {
            call.error(401, 401, "다시 로그인해 주세요.");
        } else if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,6}")) {
            call.error(400, 10110, "올바른 이메일 형식을 입력해 주세요.");
        } else if (holder != null && holder != user) {
            call.error(400, 10111, "이미 가입된 이메일입니다.");
        } else {
            user.email = email;
            call.data(Map.of());
        }
    }

    private void changePassword(Call call) throws IOException {
        User user = call.user();
        JsonObject body = call.json();
        if (user == null) {
            call.error(401, 401, "다시 로그인해 주세요.");
        } else if (user.password == null || !user.password.equals(string(body, "password"))) {
            call.error(400, 10101, "현재 비밀번호가 일치하지 않습니다.");
        } else {
            user.password = string(body, "newPassword");
            call.data(Map.of());
        }
    }

    // ---- consents, unregistering

    /** GET reads the consents; POST sets those its body names, then reads them. */
    private void consents(Call call) throws IOException {
        User user = call.user();
        if (user == null) {
            call.error(401, 401, "다시 로그인해 주세요.");
            return;
        }
        for (Map.Entry<String, JsonElement> entry : call.json().entrySet()) {
            if (CONSENTS.contains(entry.getKey())) {
                user.consents.put(entry.getKey(), entry.getValue().getAsBoolean());
            }
        }
        Map<String, Object> consents = new LinkedHashMap<>();
        for (String key : CONSENTS) {
            consents.put(key, user.consents.get(key));
        }
        call.data(consents);
    }

    private void unregister(Call call) throws IOException {
        User user = call.user();
        List<Garage.Car> cars = user == null ? List.of() : Garage.of(server).of(user.seq).cars;
        if (user == null) {
            call.error(401, 401, "다시 로그인해 주세요.");
        } else if (unpaid.test(user) || cars.stream().anyMatch(car -> car.unpaid)) {
            call.error(400, 10607, "미납된 요금이 있어 탈퇴할 수 없습니다. 결제 후 다시 시도해 주세요.");
        } else if (applied.test(user) || cars.stream().anyMatch(car -> car.applied)) {
            call.error(400, 10608, "신청 중인 MPASS가 있어 탈퇴할 수 없습니다. 신청을 취소한 후 다시 시도해 주세요.");
        } else {
            users.remove(user.seq);
            expireTokens(user);
            refreshTokens.values().removeIf(u -> u == user);
            call.data(Map.of());
        }
    }

    // ---- dormant accounts

    private void restore(Call call) throws IOException {
        User user = dormantUser(call);
        if (user == null) {
            call.error(401, 401, "다시 로그인해 주세요.");
        } else {
            user.restoreProgress = 0;
            call.data(Map.of("userSeq", user.seq));
        }
    }

    /** Each poll moves a restore on by half; at 100 the account is active again. */
    private void restoreStatus(Call call) throws IOException {
        User user = dormantUser(call);
        if (user == null || user.restoreProgress < 0) {
            call.error(400, 10109, "복원 중인 계정이 없습니다.");
            return;
        }
        user.restoreProgress = Math.min(100, user.restoreProgress + 50);
        user.dormant = user.restoreProgress < 100;
        call.data(Map.of("isComplete", !user.dormant, "progress", user.restoreProgress));
    }

    private User dormantUser(Call call) {
        String authorization = String.valueOf(call.header("Authorization"));
        return authorization.startsWith("Bearer ") ? dormantTokens.get(authorization.substring(7)) : null;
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

    static long number(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsLong() : 0;
    }

    /** The content of the named part of a multipart body, or null. */
    static byte[] part(byte[] body, String boundary, String name) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("name=\"" + name + "\"");
        int content = start < 0 ? -1 : text.indexOf("\r\n\r\n", start);
        int end = content < 0 ? -1 : text.indexOf(new String(delimiter, StandardCharsets.ISO_8859_1), content);
        return end < 0 ? null : Arrays.copyOfRange(body, content + 4, end - 2);
    }
}
