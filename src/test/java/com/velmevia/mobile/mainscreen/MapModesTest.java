/*
 * Robolectric test that starts the main screen as a guest and taps the map's mode toggles in
 * sequence. After each tap it reads the pins from the sequence numbers in the markers'
 * POIPinViewModel tags. Each toggle stays on until tapped again, so every expected set depends on
 * the taps before it and the order of the taps matters.
 */
package com.velmevia.mobile.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.naver.maps.map.overlay.Marker;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.maps.model.POIPinViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.TreeSet;

import standin.StandInServer;

/** The map's share, partner and monthly-pass modes: each toggle changes the pins the server sends. */
@RunWith(RobolectricTestRunner.class)
public class MapModesTest {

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

    /**
     * The sequence numbers are gathered into a TreeSet, so the comparison ignores the order of the
     * markers and counts duplicates once.
     */
    private static Set<String> pins(MainScreen screen) {
        Set<String> names = new TreeSet<>();
        for (Marker marker : screen.main.markers) {
            names.add(String.valueOf(((POIPinViewModel) marker.getTag()).getSeq()));
        }
        return names;
    }

    @Test
    public void togglesChangeThePinsOnTheMap() throws Exception {
        MainScreen screen = MainScreen.open(server);
        // With no mode toggled, all five pins are shown, including 201.
        assertEquals(Set.of("101", "102", "103", "104", "201"), pins(screen));

        screen.tap(R.id.action_share_mode);
        assertEquals(Set.of("101", "102", "103", "104"), pins(screen));
        // Turning the share mode off drops 201, and the pin request must carry shareMode=false.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("GET /poi/pins?") && r.contains("shareMode=false")));

        screen.tap(R.id.action_partner_mode);
        // Partner mode narrows the pins to 101 and 103.
        assertEquals(Set.of("101", "103"), pins(screen));

        screen.tap(R.id.action_monthly_only_mode);
        // Monthly-only leaves just 102 and hides both the share and partner toggles.
        assertEquals(Set.of("102"), pins(screen));
        assertFalse(screen.main.findViewById(R.id.action_share_mode).isShown());
        assertFalse(screen.main.findViewById(R.id.action_partner_mode).isShown());

        screen.tap(R.id.action_monthly_only_mode);
        // A second tap turns monthly-only off, and partner mode is still on, so the pins go back
        // to 101 and 103.
        assertEquals(Set.of("101", "103"), pins(screen));
        assertEquals(View.VISIBLE, screen.main.findViewById(R.id.action_share_mode).getVisibility());
    }
}
