/*
 * Checks what the main screen reports about the signed-in user and about server offers. Each test
 * seeds the shared StandInServer's points, inbox, tickets or ad inventory before the screen opens,
 * then reads the drawer items and main views. Tests that add server data take it out again once
 * the screen has loaded it. reset clears the ad inventory and the request record after each test.
 * nextScreen polls the application for the next started activity because the marketing link opens
 * only after background work.
 */
package com.velmevia.mobile.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.coupon.CouponListActivity;
import com.velmevia.mobile.main.MainMenuController;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import com.velmevia.mobile.start.SampleLogin;

import standin.Accounts;
import standin.Notices;
import standin.Points;
import standin.StandInServer;
import standin.Tickets;

/** What the main screen shows of the user and of the server's offers: badges, the latest payment, banners, the marketing button. */
@RunWith(RobolectricTestRunner.class)
public class StatusTest {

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

    @After
    public void reset() {
        // An ad inventory set by one test would otherwise keep the marketing button on in the
        // tests after it.
        server.mapArea.adInventory = null;
        server.requests.clear();
    }

    /** The screen that the app asks for next, once it has run (and its background work posted back). */
    private static Intent nextScreen() throws InterruptedException {
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about five seconds of
        // sleep, before giving up with null.
        for (int i = 0; i < 100; i++) {
            // Idling runs whatever has been posted to the main thread, such as results of
            // background work, before the started-activity check.
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // reported once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void badgesShowTheUsersCounts() throws Exception {
        // Seeded for user 1, the sample account, before login so the first load sees them; 1200 is
        // shown with a thousands separator.
        Points.of(server).balances.put(1L, 1200);
        Points.of(server).savings.put(1L, 500);
        // An inbox message for user 1 that the new_inbox flag and the badge below pick up.
        Notices.of(server).inbox(1).add(new Notices.Message("m-1", 100, "새 알림", "내용", null, new Date()));

        MainScreen screen = MainScreen.loggedIn(server);

        MainMenuController menu = screen.main.presenter.menuController;
        // The sample account's welcome coupon (Garage).
        assertEquals("1", menu.couponItem.valueView.getText().toString());
        assertEquals("1,200", menu.chargePointItem.valueView.getText().toString());
        assertEquals("500", menu.savingPointItem.valueView.getText().toString());
        // The sample's tickets in use or to be used (Tickets): all but last week's expired one.
        assertEquals("5", menu.ticketsItem.valueView.getText().toString());
        assertEquals("홍길동", menu.profileName.getText().toString());
        assertTrue(screen.main.prefs.prefs.getBoolean("new_inbox", false));
        assertEquals(View.VISIBLE, screen.main.findViewById(R.id.badge_new).getVisibility());
    }

    @Test
    public void theDrawersInboxBadgeFollowsAnUnreadAnswerThatComesAfterTheProfile() throws Exception {
        Date now = new Date();
        // Marks codes 100 and 200 as read now for user 1, so the drawer badge starts hidden;
        // Map.of is immutable, hence the ConcurrentHashMap copy.
        Notices.of(server).lastReadAt.put(1L, new java.util.concurrent.ConcurrentHashMap<>(Map.of(100, now, 200, now)));
        MainScreen screen = MainScreen.loggedIn(server);
        MainMenuController menu = screen.main.presenter.menuController;
        assertEquals(View.GONE, menu.alarmNoticeBadge.getVisibility());

        // A message comes; the main screen's unread lookup answers after the profile's.
        Notices.Message message = new Notices.Message("m-2", 200, "새 이벤트", "내용", null, new Date(now.getTime() + 1000));
        // Dated one second after the read mark, so it counts as unread.
        Notices.of(server).inbox(1).add(message);
        // Starts an unread-count request outside the screen's own flow and hands its answer to the
        // presenter, so the answer arrives after the profile's.
        app.network.api.ApiServices.create(true, app.network.api.InboxApi.class).getUnreadCount()
                .enqueue(new app.main.callback.InboxUnreadCallback(screen.main.presenter));
        screen.settle();
        // The server is put back once the badges have taken the answer, leaving the shared state
        // unchanged for later tests.
        Notices.of(server).inbox(1).remove(message);
        Notices.of(server).lastReadAt.remove(1L);

        assertEquals(View.VISIBLE, screen.main.findViewById(R.id.badge_new).getVisibility());
        assertEquals(View.VISIBLE, menu.alarmNoticeBadge.getVisibility());
    }

    @Test
    public void theLatestPaymentLeadsToItsLot() throws Exception {
        // A day ticket for lot 103 bought now, so it is the latest payment when the screen loads.
        Tickets.Ticket bought = Tickets.of(server).add(1, "p", "DAILY_BEFORE_USE", 9000, 9000, "card", "당일권", "회현 주차빌딩", 103, 0,
                "12가3456", new Date(), new Date());
        MainScreen screen = MainScreen.loggedIn(server);
        // Removed once the screen has loaded it, so later tests don't see this ticket.
        Tickets.of(server).ticketsOf(1).remove(bought);
        assertEquals("회현 주차빌딩", ((android.widget.TextView) screen.main.findViewById(R.id.tv_latest_payment_parkinglot_name)).getText().toString());

        screen.tap(R.id.action_move_latest_payment_parkinglot);

        assertTrue(screen.asked("GET /poi/pins/P/103"));
        // Lot 103's latitude, matching the pin lookup above.
        assertEquals(37.5575, screen.main.getCenter().latitude, 1e-4);
    }

    @Test
    public void aBannerLeadsToItsLot() throws Exception {
        MainScreen screen = MainScreen.open(server);
        assertEquals(View.VISIBLE, screen.main.findViewById(R.id.cv_banner_container).getVisibility());
        androidx.viewpager2.widget.ViewPager2 pager = screen.main.findViewById(R.id.vp_banners);

        // ViewPager2's first child is its internal RecyclerView; the row at the current item is
        // the banner in view.
        screen.tap(MainScreen.row((RecyclerView) pager.getChildAt(0), pager.getCurrentItem()));

        assertTrue(screen.asked("GET /poi/pins/P/102"));
    }

    @Test
    public void theMarketingButtonOpensItsLinkAfterALogin() throws Exception {
        // Active ad 7 with an empty banner image, a button image served by the server and a deep
        // link to the coupon list.
        server.mapArea.adInventory = Map.of("seq", 7, "isActive", true, "bannerUrl", "", "fabUrl", server.url() + "/ad/7.png",
                "deepLinkUrl", "velmevia://link/coupon");
        MainScreen screen = MainScreen.open(server);
        View button = screen.main.findViewById(R.id.action_marketing);
        assertEquals(View.VISIBLE, button.getVisibility());

        // A guest is asked to log in or sign up first.
        screen.tap(button);
        androidx.fragment.app.DialogFragment signType = (androidx.fragment.app.DialogFragment) screen.main.getSupportFragmentManager().findFragmentByTag("SelectSignTypeDialog");
        assertTrue(signType != null && signType.isAdded());
        // Removes the dialog at once so it is gone before the login.
        signType.dismissNow();

        SampleLogin.logIn(screen.driver, Accounts.SAMPLE_EMAIL, Accounts.SAMPLE_PASSWORD);
        // The same button, clicked again as a logged-in user; nextScreen waits for the link it
        // opens.
        button.performClick();
        Intent next = nextScreen();
        assertNotNull(next);
        assertEquals(CouponListActivity.class.getName(), next.getComponent().getClassName());
        // The clicked ad's seq is stored as the string "7" in a string set.
        assertTrue(screen.main.prefs.prefs.getStringSet("adInventory.clickedSeq", Set.of()).contains("7"));
        assertFalse(screen.main.presenter.viewController.adHidden);
    }
}
