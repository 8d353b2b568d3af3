/*
 * Drives the main screen through its start-up popups on a Robolectric device, with one
 * StandInServer shared by every test in the class. Each test opens a fresh MainScreen and acts on
 * the real views or on the notice's web view client. It then checks fragment state, the stored
 * preferences and which pin lookups reached the server. In the second test the tutorial is checked
 * only after the notice is closed for a day, and the notice button only after the tutorial is
 * gone.
 */
package com.velmevia.mobile.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.velmevia.mobile.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.main.callback.MainNoticeDialog;
import standin.StandInServer;

/** The main notice popup, the filter tutorial that follows it and the help on the map's pins. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAndHintsTest {

    /**
     * Started once before the first test and closed after the last, so every test talks to the
     * same server and its request record.
     */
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

    @Test
    public void theUnreadNoticeShowsAtTheStartAndItsLotLinkOpensTheLot() throws Exception {
        MainScreen screen = MainScreen.open(server);
        MainNoticeDialog notice = screen.main.presenter.mainController.noticeHelper;
        assertTrue(notice.isAdded());
        // The dialog must have loaded exactly the notice address that the server's map area gives.
        assertEquals(server.mapArea.mainNoticeUrl, shadowOf(notice.noticeWebView).getLastLoadedUrl());

        // The notice page's link to a lot, as its web view hands it to the app.
        shadowOf(notice.noticeWebView).getWebViewClient().shouldOverrideUrlLoading(notice.noticeWebView,
                server.url() + "/main_notice/parkinglot?parkinglotSeq=103&latitude=37.5575&longitude=126.98");
        // Settling lets the dialog's dismissal and the pin request for lot 103 run before the
        // checks.
        screen.settle();

        assertFalse(notice.isAdded());
        // The lot number 103 from the link's parkinglotSeq parameter becomes the path of the pin
        // lookup.
        assertTrue(screen.asked("GET /poi/pins/P/103"));
    }

    @Test
    public void closingTheNoticeForADayLeadsToTheFilterTutorial() throws Exception {
        MainScreen screen = MainScreen.open(server);
        MainNoticeDialog notice = screen.main.presenter.mainController.noticeHelper;

        screen.tap(notice.getView().findViewById(R.id.action_main_notice_close_one_day));

        assertFalse(notice.isAdded());
        // Closing for a day clears the stored flag that decides whether the notice shows at start.
        assertFalse(screen.main.prefs.shouldShowMainNotice());
        View tutorial = screen.main.findViewById(R.id.action_tutorial_next_container);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        assertTrue(screen.main.overlayManager.shown);

        screen.tap(R.id.action_tutorial_next);
        assertEquals(View.GONE, tutorial.getVisibility());
        // The tutorial records that it was seen under the key isFilterModeNotice_v2, read as false
        // when unset.
        assertTrue(screen.main.prefs.prefs.getBoolean("isFilterModeNotice_v2", false));

        // The notice button shows the notice again.
        screen.tap(R.id.action_show_main_notice);
        assertTrue(notice.isAdded());
    }

    @Test
    public void helpOnThePinsShowsUntilNeverAgain() throws Exception {
        MainScreen screen = MainScreen.open(server);

        screen.tap(R.id.action_help_new_pins);
        // Found by its fragment tag; the cast holds only if a DialogFragment was added under that
        // tag.
        DialogFragment help = (DialogFragment) screen.main.getSupportFragmentManager().findFragmentByTag("HelpPinInfoDialog");
        assertTrue(help.isAdded());

        screen.tap(MainScreen.withText(help.getView(), screen.main.getString(R.string.purchase_ticket_notice_never_show_again)));

        assertFalse(help.isAdded());
        // Never-again hides the help button itself as well as closing the dialog.
        assertEquals(View.GONE, screen.main.findViewById(R.id.action_help_new_pins).getVisibility());
        assertTrue(screen.main.prefs.prefs.getBoolean("isHelpNewPinsNeverShowing", false));
    }
}
