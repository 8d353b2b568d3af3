// Part of the stand-in server (see StandInServer): the user's tickets and their actions.
package standin;

final class Tickets {

    private Tickets() {
    }

    static void install(StandInServer server) {
    }
}
