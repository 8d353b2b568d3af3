/*
 * Robolectric tests for moving the main screen's map. One test checks that each zoom button
 * changes the zoom by one step. The other switches the shadow LocationManager's providers off
 * before launch, then feeds it a GPS fix and checks that the my-location button centres the map on
 * that fix and shows the location overlay.
 */
package com.velmevia.mobile.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.velmevia.mobile.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Moving the main screen's map: the zoom buttons and my location, from the device's location manager. */
@RunWith(RobolectricTestRunner.class)
public class MapMoveTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        // Clears the property that MainScreen.open set, so a later class does not reach this
        // closed server.
        System.clearProperty("velmevia.api.url");
    }

    @Test
    public void zoomButtonsZoomTheMap() throws Exception {
        MainScreen screen = MainScreen.open(server);
        // The starting zoom is the base; the buttons are checked as steps from it.
        double zoom = screen.main.getZoom();

        screen.tap(R.id.action_zoom_in);
        // One tap on zoom in adds exactly 1 to the zoom.
        assertEquals(zoom + 1, screen.main.getZoom(), 1e-9);

        screen.tap(R.id.action_zoom_out);
        // Two zoom-outs from base + 1 must land on base − 1.
        screen.tap(R.id.action_zoom_out);
        assertEquals(zoom - 1, screen.main.getZoom(), 1e-9);
    }

    @Test
    public void myLocationMovesTheMapToTheDevice() throws Exception {
        // The app starts with the location service off, so the map does not follow yet.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off before launch, so the app has no fix to centre on at start.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainScreen screen = MainScreen.open(server);
        // The start centre must be more than 0.001° of latitude away from the fix, or the final
        // check would pass without the button.
        assertTrue(Math.abs(screen.main.getCenter().latitude - 37.5547) > 1e-3);

        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.5547);
        here.setLongitude(126.9707);
        // Giving the fix the current time makes it a recent location.
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        screen.tap(R.id.action_my_location);

        assertEquals(37.5547, screen.main.getCenter().latitude, 1e-6);
        assertEquals(126.9707, screen.main.getCenter().longitude, 1e-6);
        // Besides moving the map, the button must show the map's location overlay.
        assertTrue(screen.main.naverMap.getLocationOverlay().isVisible());
    }
}
