// Part of the stand-in server (see StandInServer): points, vouchers, gifticons and their history.
// Each user's point balance is kept by user seq; checkout reads and takes it through Points.of(server).
package standin;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public final class Points {

    private static final Map<StandInServer, Points> POINTS = Collections.synchronizedMap(new WeakHashMap<>());

    /** Each user's points (by user seq); the sample account (seq 1) holds 3,000P. */
    public final Map<Long, Integer> balances = new ConcurrentHashMap<>(Map.of(1L, 3000));

    private Points() {
    }

    static void install(StandInServer server) {
        Points points = new Points();
        POINTS.put(server, points);
        server.route("GET", "/user/asset/point", points::point);
    }

    /** The points of a running server. */
    public static Points of(StandInServer server) {
        return POINTS.get(server);
    }

    /** The user's balance (UserApi GET /user/asset/point). */
    private void point(Call call) throws IOException {
        Accounts.User user = call.user();
        if (user == null) {
            call.error(401, 401, "로그인이 필요합니다.");
            return;
        }
        int total = balances.getOrDefault(user.seq, 0);
        call.data(Map.of("point", Map.of("totalAmount", total, "generalAmount", total, "voucherAmount", 0, "isExistHistory", false)));
    }
}
