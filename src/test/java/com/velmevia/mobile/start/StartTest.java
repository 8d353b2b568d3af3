/*
 * Starts a StandInServer once for the class and points the app at it through the velmevia.api.url
 * property; each test then launches the app with a fresh AppDriver and checks which activity it
 * settles on. The server object is shared by all tests, so the after-each hook resets its
 * maintenance answer and request log. The test for an unreachable server closes it and, in a
 * finally block, restarts it on the same port, so the property still holds its address for the
 * tests after it and for the class teardown.
 */
package com.velmevia.mobile.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.naver.maps.map.overlay.Marker;
import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.MaintenanceActivity;
import com.velmevia.mobile.main.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import standin.StandInServer;

/** The start from the launcher, as the app's manifest joins it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Static so that each test shares it; the unreachable-server test replaces it with a restarted
     * instance.
     */
    private static StandInServer server;
    /**
     * Set by start() so that a test can read the visible text of the screen it landed on.
     */
    private static AppDriver driver;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("velmevia.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        // Clears the property so that a later test class does not pick up the address of this
        // closed server.
        System.clearProperty("velmevia.api.url");
    }

    @After
    public void resetServer() {
        // Without this reset, a maintenance answer set by one test would send every later start to
        // the maintenance notice.
        server.maintenance = null;
        server.requests.clear();
    }

    /**
     * Builds a new driver, starts its providers, launches the app and returns the activity it
     * settles on.
     */
    private static Activity start() throws Exception {
        driver = new AppDriver();
        driver.startProviders();
        driver.launch();
        return driver.settle(2000, 30000);
    }

    @Test
    public void launcherOpensTheMainScreenWithTheServersPins() throws Exception {
        Activity screen = start();

        assertEquals(MainActivity.class, screen.getClass());
        // Each logged request starts with its method and path; the failure message lists every
        // request.
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("GET /user/config")));
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("GET /poi/pins")));
        MainActivity main = (MainActivity) screen;
        assertTrue("markers: " + main.markers.size(), main.markers.size() > 0);
        for (Marker marker : main.markers) {
            // Every marker must lie within 1e-6 degrees of one of the server's lots, so no pin
            // comes from anywhere else.
            assertTrue(marker.getPosition().toString(), server.lots.stream().anyMatch(lot ->
                    Math.abs(lot.latitude - marker.getPosition().latitude) < 1e-6
                            && Math.abs(lot.longitude - marker.getPosition().longitude) < 1e-6));
        }
        // The hidden lot sheet's texts stay off the map.
        List<String> shown = driver.visibleText();
        // The sheet's own texts are read from its container, and its empty-info text must be among
        // them so that the loop below checks something.
        List<String> sheet = AppDriver.visibleText(main.findViewById(R.id.layout_summary_container));
        assertTrue(sheet.toString(), sheet.contains(main.getString(R.string.details_parking_lot_empty_info_edit_text)));
        for (String text : sheet) {
            assertFalse(text + " in " + shown, shown.contains(text));
        }
    }

    @Test
    public void maintenanceAnswerOpensTheMaintenanceNotice() throws Exception {
        server.maintenance = Map.of("title", "정기 점검", "message", "점검 중입니다.");

        Activity screen = start();

        assertEquals(MaintenanceActivity.class, screen.getClass());
        // The notice shows the server's title and message, laid out where the user reads them.
        assertTrue(driver.visibleText().toString(), driver.visibleText().containsAll(List.of("정기 점검", "점검 중입니다.")));
    }

    @Test
    public void unreachableServerStillOpensTheMainScreenWithoutPins() throws Exception {
        // Kept before closing so that the server can come back on the address that the property
        // still names.
        int port = server.port();
        server.close();
        try {
            Activity screen = start();

            assertEquals(MainActivity.class, screen.getClass());
            assertEquals(0, ((MainActivity) screen).markers.size());
        } finally {
            // Runs even when an assertion fails, so the class teardown always has a running server
            // to close.
            server = StandInServer.start(port);
        }
    }
}
