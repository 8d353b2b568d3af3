package com.velmevia.mobile.lots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.overlay.Marker;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.maps.model.POIPinViewModel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.StandInServer;

/** The map's filter panel, the duration that prices the lots, and the EV chargers' filters and status. */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * Started once for the class; its requests log grows across every test.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("velmevia.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    private static Set<Long> pins(MainActivity main) {
        // A TreeSet, so the seqs compare as a set whatever the marker order and print sorted in
        // messages.
        Set<Long> seqs = new TreeSet<>();
        for (Marker marker : main.markers) {
            seqs.add(((POIPinViewModel) marker.getTag()).getSeq());
        }
        return seqs;
    }

    /** The filter panel's row of the option that shows the label. */
    private static View optionRow(MainActivity main, String label) {
        // Finds the option's label by its id and exact text anywhere in the panel's list.
        View row = LotScreens.find(main.findViewById(R.id.rv_poi_search_filter),
                v -> v.getId() == R.id.tv_item_option && label.contentEquals(((TextView) v).getText()));
        // Climbs from the label to the nearest ancestor that holds the option's checkbox, which is
        // the row whose info views the tests press.
        while (row.findViewById(R.id.check_item_option) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static boolean pinsAsked(String part) {
        // Matches any pin request logged so far in the class, not only this test's, since the log
        // is never cleared.
        return server.requests.stream().anyMatch(r -> r.startsWith("GET /poi/pins?") && r.contains(part));
    }

    @Test
    public void theFilterPanelChangesThePinsAndTheDurationPricesTheLots() throws Exception {
        LotScreens screens = new LotScreens();
        MainActivity main = screens.start();
        // Five pins at the start position; the filters below remove some of them.
        assertEquals(Set.of(101L, 102L, 103L, 104L, 201L), pins(main));

        screens.press(main.findViewById(R.id.action_display_filter));
        // The partner option's info button explains partner lots.
        screens.press(optionRow(main, "제휴").findViewById(R.id.btn_item_option_info));
        // The partner help is a dialog fragment found by its tag, checked and dismissed before the
        // next option is clicked.
        DialogFragment help = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("HelpPartnerDialog");
        assertTrue(help.isVisible());
        help.dismiss();
        // Selecting 민영 narrows the pins to 103 and 201 once the panel is closed with done.
        screens.click("민영");
        screens.press(main.findViewById(R.id.action_display_filter_done));
        assertTrue(server.requests.toString(), pinsAsked("private"));
        assertEquals(Set.of(103L, 201L), pins(main));
        assertEquals("민영", ((TextView) main.findViewById(R.id.tv_applied_display_filters)).getText().toString());

        screens.press(main.findViewById(R.id.action_time_filter));
        screens.click("2시간");
        assertEquals("2시간", ((TextView) main.findViewById(R.id.tv_filter_time_option)).getText().toString());
        screens.openSheet(103);
        String price = main.detailsSheet.priceText.getText().toString();
        // With 2시간 chosen, lot 103's price starts with the duration and shows 7,200.
        assertTrue(price, price.startsWith("2시간") && price.contains("7,200"));
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void anEvStationShowsItsChargersAndTheChargerTypeFilterHidesIt() throws Exception {
        LotScreens screens = new LotScreens();
        MainActivity main = screens.start();
        // The user moves the map to the station.
        main.naverMap.moveCamera(CameraUpdate.scrollTo(new LatLng(37.5680, 126.9790)));
        screens.settle();
        screens.openSheet(105);
        // On a tall phone the user scrolls the sheet down to the chargers.
        View chargers = main.detailsSheet.evList;
        // Asks the parents to bring the whole charger list on screen, with immediate true so no
        // scroll animation has to run.
        chargers.requestRectangleOnScreen(new Rect(0, 0, chargers.getWidth(), chargers.getHeight()), true);
        screens.settle();
        List<String> shown = screens.driver.visibleText();
        assertTrue(shown.toString(), shown.containsAll(List.of("환경부", "2대", "한국전력", "1대", "지하 1층", "급속 50kW")));
        // A tap on the second company's row opens its chargers.
        assertFalse(shown.toString(), shown.contains("지상 주차장"));
        screens.click("한국전력");
        screens.settle();
        assertTrue(screens.driver.visibleText().toString(), screens.driver.visibleText().contains("지상 주차장"));

        // Only AC3상 chargers, which the station has none of, are asked for.
        screens.press(main.findViewById(R.id.action_display_filter));
        screens.click("충전기 타입");
        // The category row's info text is pressed to open its choice list.
        screens.press(optionRow(main, "충전기 타입").findViewById(R.id.tv_item_option_info));
        // Clicking these three toggles them off, so only one type is left checked; the request
        // then carries evChargerTypes=41.
        for (String type : new String[]{"AC완속", "DC차데모", "DC콤보"}) {
            screens.click(type);
        }
        screens.click(main.getString(R.string.confirm));
        screens.settle();
        screens.press(main.findViewById(R.id.action_display_filter_done));
        assertTrue(server.requests.toString(), pinsAsked("evChargerTypes=41"));
        assertFalse(pins(main).toString(), pins(main).contains(105L));
    }

    @Test
    public void theChargerCompanyFilterSendsTheCompanyAndHidesStationsWithoutIt() throws Exception {
        LotScreens screens = new LotScreens();
        MainActivity main = screens.start();
        // The same move as the previous test, so lot 105's pin is on the map before filtering.
        main.naverMap.moveCamera(CameraUpdate.scrollTo(new LatLng(37.5680, 126.9790)));
        screens.settle();
        assertTrue(pins(main).toString(), pins(main).contains(105L));

        // Only 에버온, which has no charger at the station (its chargers are 환경부's and 한국전력's), is asked for.
        screens.press(main.findViewById(R.id.action_display_filter));
        screens.click("충전 사업자");
        screens.press(optionRow(main, "충전 사업자").findViewById(R.id.tv_item_option_info));
        // Clicking the two companies that have chargers at 105 unchecks them, leaving only 에버온, as
        // the row's summary then shows.
        screens.click("환경부");
        screens.click("한국전력");
        screens.click(main.getString(R.string.confirm));
        screens.settle();
        assertEquals("에버온", ((TextView) optionRow(main, "충전 사업자").findViewById(R.id.tv_item_option_info)).getText().toString());
        screens.press(main.findViewById(R.id.action_display_filter_done));
        // The company filter goes out as evCompanys=3, and the map drops 105's pin.
        assertTrue(server.requests.toString(), pinsAsked("evCompanys=3"));
        assertFalse(pins(main).toString(), pins(main).contains(105L));
    }
}
