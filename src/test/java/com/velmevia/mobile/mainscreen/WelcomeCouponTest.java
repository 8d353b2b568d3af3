/*
 * Checks the welcome coupon dialog that the main screen shows when it is brought back with a
 * welcomeCouponExist extra, and where each of its buttons leads. Both tests log in, deliver an
 * intent through arrive, click a dialog button and read the next activity the application started.
 * After a purchase the test requires that no ticket screen is started while the coupon shows, and
 * that the ticket detail follows once it is closed.
 */
package com.velmevia.mobile.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velmevia.mobile.R;
import com.velmevia.mobile.coupon.CouponListActivity;
import com.velmevia.mobile.main.CouponDialogFragment;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.purchased.view.detail.MyTicketDetailActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The welcome coupon dialog that a sign-up or a purchase brings to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeCouponTest {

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

    /** The main screen brought back with the intent, as the sign-up's end or the purchase screen builds it. */
    private static CouponDialogFragment arrive(MainScreen screen, Intent intent) throws Exception {
        // Calls onNewIntent on the running activity instead of starting a new one, with the class
        // and CLEAR_TOP set as a returning intent carries them. Settle then lets the dialog be
        // added.
        screen.main.onNewIntent(intent.setClass(screen.main, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        screen.settle();
        // Null if the intent led to no dialog under this tag; the cast expects a
        // CouponDialogFragment.
        return (CouponDialogFragment) screen.main.getSupportFragmentManager().findFragmentByTag("CouponDialogFragment");
    }

    @Test
    public void theCouponShowsBeforeThePurchasedTicketOpens() throws Exception {
        MainScreen screen = MainScreen.loggedIn(server);
        // The purchase-complete action, with coupon seq 55 and type D, leaves the screen owing a
        // ticket detail once the coupon is done.
        CouponDialogFragment coupon = arrive(screen, new Intent("ACTION_PURCHASE_COMPLETE")
                .putExtra("welcomeCouponExist", true).putExtra("couSeq", 55L).putExtra("type", "D"));
        assertTrue(coupon.isAdded());
        // Peek leaves the queue untouched, so it is read again after the close.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        coupon.getView().findViewById(R.id.btn_dialog_welcome_coupon_close).performClick();
        // Runs the posted dismissal and the ticket start before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(coupon.isAdded());
        Intent ticket = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyTicketDetailActivity.class.getName(), ticket.getComponent().getClassName());
        // The pending purchase result was handled rather than kept for later.
        assertFalse(screen.main.presenter.resultPending);
    }

    @Test
    public void theCouponLeadsToTheCouponList() throws Exception {
        MainScreen screen = MainScreen.loggedIn(server);
        // With no action, the extra alone brings the coupon.
        CouponDialogFragment coupon = arrive(screen, new Intent().putExtra("welcomeCouponExist", true));

        coupon.getView().findViewById(R.id.btn_dialog_welcome_coupon_move_list).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertFalse(coupon.isAdded());
        assertEquals(CouponListActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
