// Part of the stand-in server (see StandInServer): cars, payment cards, coupons and referral codes.
package standin;

final class Garage {

    private Garage() {
    }

    static void install(StandInServer server) {
    }
}
