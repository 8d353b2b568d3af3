// Part of the stand-in server (see StandInServer): a lot's detail, photos, EV chargers, bookmarks' lots, filters and edit requests.
package standin;

final class Lots {

    private Lots() {
    }

    static void install(StandInServer server) {
    }
}
