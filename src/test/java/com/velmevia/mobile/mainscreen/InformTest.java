package com.velmevia.mobile.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.naver.maps.geometry.LatLng;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.search.SearchActivity;
import com.velmevia.mobile.profile.feedback.AddressFinderActivity;
import com.velmevia.mobile.profile.feedback.AllianceWebActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Reporting a new lot: the inform mode of the main screen, the report page, and its address picked through the search. */
@RunWith(RobolectricTestRunner.class)
public class InformTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    /** From the drawer's "report a lot": the panel over the map, then its apply button. */
    private static Activity report(MainScreen screen) throws Exception {
        screen.main.presenter.openMenu();
        screen.tap(R.id.action_menu_inform);
        View panel = screen.main.findViewById(R.id.lo_inform_container);
        assertTrue(panel.isSelected());
        assertEquals(View.VISIBLE, panel.getVisibility());
        return screen.tap(R.id.action_inform_apply);
    }

    @Test
    public void theReportPageOpensAtTheMapCentreWithTheUsersSession() throws Exception {
        MainScreen screen = MainScreen.loggedIn(server);
        LatLng centre = screen.main.getCenter();

        AllianceWebActivity page = (AllianceWebActivity) report(screen);

        assertEquals(centre.latitude, page.getIntent().getDoubleExtra("allianceInitLatitude", 0), 1e-9);
        assertEquals(centre.longitude, page.getIntent().getDoubleExtra("allianceInitLongitude", 0), 1e-9);
        assertTrue(screen.asked("GET /api_2_0/user/session_id"));
        // The session is renewed first: a token refresh and a jwtLogin on the app's network thread.
        for (int i = 0; i < 10 && shadowOf(page.webView).getLastLoadedUrl() == null; i++) {
            screen.settle();
        }
        String loaded = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(server.url() + "/tp/allience/inform?session_id="));
        assertTrue(loaded, !loaded.endsWith("=") && !loaded.endsWith("null"));
    }

    @Test
    public void aGuestLogsInFirst() throws Exception {
        MainScreen screen = MainScreen.open(server);

        report(screen);

        androidx.fragment.app.Fragment signType = screen.main.getSupportFragmentManager().findFragmentByTag("SelectSignTypeDialog");
        assertTrue(signType != null && signType.isAdded());
    }

    @Test
    public void theReportPagePicksItsAddressThroughTheSearch() throws Exception {
        MainScreen screen = MainScreen.loggedIn(server);
        AllianceWebActivity page = (AllianceWebActivity) report(screen);

        // The page asks for a location, as its web view hands the link to the app.
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "velmevia://locationSelect");
        SearchActivity search = (SearchActivity) screen.settle();
        assertEquals(page.getString(R.string.address_finder_hint), search.searchInput.getHint().toString());
        assertEquals(View.GONE, search.searchModeButton.getVisibility());
        assertEquals(View.VISIBLE, search.myLocationButton.getVisibility());

        search.searchInput.setText("서울역");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        screen.settle();
        // The pick goes back to the page, which opens the map picker at the place.
        Activity picker = screen.tap(MainScreen.row(search.placeRecycler, 0));

        assertEquals(AddressFinderActivity.class, picker.getClass());
        assertEquals(37.5547, picker.getIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(126.9707, picker.getIntent().getDoubleExtra("longitude", 0), 1e-9);

        // The bar's 확인 hands the address typed and the place back to the page.
        ((EditText) picker.findViewById(R.id.current_address)).setText("서울역 서부 주차장");
        screen.tap(MainScreen.withText(picker.getWindow().getDecorView(), "확인"));
        String trigger = shadowOf(page.webView).getLastLoadedUrl();
        assertEquals("javascript:locationSelectTrigger(\"서울역 서부 주차장\",37.5547,126.9707)", trigger);
    }
}
