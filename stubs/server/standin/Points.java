// Part of the stand-in server (see StandInServer): points, vouchers, gifticons and their history.
package standin;

final class Points {

    private Points() {
    }

    static void install(StandInServer server) {
    }
}
