// Part of the stand-in server (see StandInServer): buying tickets: notices, checkout prices, payments with a registered card, receipts.
package standin;

final class Purchases {

    private Purchases() {
    }

    static void install(StandInServer server) {
    }
}
