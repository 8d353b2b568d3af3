// Part of the stand-in server (see StandInServer): the users, their tokens and sessions, and the
// account endpoints (log in, sign up, profile, settings).
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Accounts {

    /** A user the server holds. Each area keeps its own per-user state by seq. */
    public static final class User {
        public final long seq;
        public String email;
        public String password;
        public String name;
        public String phone;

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
    /** Session cookie value (the Retrofit 1 APIs) to its user. */
    public final Map<String, User> sessions = new ConcurrentHashMap<>();

    /** The sample account (README): the user whom the tests and the start log in as. */
    public static final String SAMPLE_EMAIL = "sample@example.com";
    public static final String SAMPLE_PASSWORD = "Velme2024!";

    Accounts() {
        User sample = new User(1, SAMPLE_EMAIL, SAMPLE_PASSWORD, "홍길동", "01012345678");
        users.put(sample.seq, sample);
    }

    void install(StandInServer server) {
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
}
