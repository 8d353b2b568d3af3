// Part of the stand-in server (see StandInServer): refund requests and MPASS auto-pay.
package standin;

final class Refunds {

    private Refunds() {
    }

    static void install(StandInServer server) {
    }
}
