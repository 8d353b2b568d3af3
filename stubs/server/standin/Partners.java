// Part of the stand-in server (see StandInServer): the partner map, shared lots with their schedules, settlements and widgets.
package standin;

final class Partners {

    private Partners() {
    }

    static void install(StandInServer server) {
    }
}
