// Part of the stand-in server (see StandInServer): notices, events and inbox messages with their read state.
package standin;

final class Notices {

    private Notices() {
    }

    static void install(StandInServer server) {
    }
}
