// Part of the stand-in server (see StandInServer): the main screen: search, banners, notices popup, badges, new-lot reports.
package standin;

final class MapArea {

    private MapArea() {
    }

    static void install(StandInServer server) {
    }
}
