/*
 * Runs account deletion end to end under Robolectric. A logged-in sample user opens the unregister
 * screen from the settings, ticks the agreement and confirms, and the tests check the server's
 * user map, the error popups and the stored login state. A new server is started before each test
 * and closed after it, because a successful deletion removes user 1. Garage and AutoPay give user
 * 1 an unpaid car or an applied MPASS before login. confirm is the shared step that taps
 * unregister, accepts the confirm popup and waits.
 */
package com.velmevia.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velmevia.mobile.R;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.profile.setting.UnregisterActivity;
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import app.common.AppPreferences;
import standin.AutoPay;
import standin.Garage;
import standin.StandInServer;

/** Delete the account from the settings; an unpaid or applied MPASS on a car keeps it. */
@RunWith(RobolectricTestRunner.class)
public class UnregisterTest {

    /**
     * Static, but startServer replaces it before every test, so each test sees its own server.
     */
    private static StandInServer server;

    // A server for each test: the account the first one deletes is the next one's sample.
    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("velmevia.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.close();
        // The property is cleared after each test so that the next test's startServer sets the new
        // server's URL.
        System.clearProperty("velmevia.api.url");
    }

    /**
     * Two waits: a short one for the confirm popup to appear, and a longer one for the deletion
     * request and its answer. A refused deletion leaves a new popup under the same tag, which the
     * caller then reads.
     */
    public static void confirm(AppDriver driver, UnregisterActivity screen) throws Exception {
        screen.findViewById(R.id.action_user_unregister).performClick();
        driver.settle(300, 5000);
        LoginGateTest.dialog(screen, "ShowDialog_CONFIRM_POPUP").requireView().findViewById(R.id.action_popup_confirm_positive).performClick();
        driver.settle(500, 10000);
    }

    /** The unregister screen from the settings, its agreement ticked. */
    private static UnregisterActivity agreedUnregister(AppDriver driver) throws Exception {
        // The settings screen is opened through SettingsTest's helper, and its unregister row
        // starts the screen returned here.
        SettingsTest.openSettings(driver).findViewById(R.id.action_move_unregister).performClick();
        UnregisterActivity screen = (UnregisterActivity) driver.settle(500, 10000);
        // The agreement is ticked here, so every confirm in these tests starts from an agreed
        // form.
        screen.findViewById(R.id.action_agree_user_unregister).performClick();
        return screen;
    }

    @Test
    public void anUnpaidCarKeepsTheAccountAndOnceSettledItIsDeleted() throws Exception {
        // car is the server's own object, so the flag set now and cleared later takes effect
        // without restarting anything.
        Garage.Car car = Garage.of(server).of(1).cars.get(0);
        car.unpaid = true;
        AppDriver driver = SampleLogin.start();
        UnregisterActivity screen = agreedUnregister(driver);

        confirm(driver, screen);
        DialogFragment error = LoginGateTest.dialog(screen, "ShowDialog_CONFIRM_POPUP");
        assertEquals(screen.getString(R.string.user_unregister_error_title_mpass_unpaid),
                ((TextView) error.requireView().findViewById(R.id.tv_popup_confirm_title)).getText().toString());
        // The negative button closes the error, and user 1 must still exist on the server
        // afterwards.
        error.requireView().findViewById(R.id.action_popup_confirm_negative).performClick();
        driver.settle(300, 5000);
        assertNotNull(server.accounts.users.get(1L));

        // Clearing the same flag settles the car, so the second confirm goes through.
        car.unpaid = false;
        confirm(driver, screen);
        // until waits for MainActivity to be in front, and completion is reported through the
        // intent action that it was opened with.
        Activity main = driver.until(() -> driver.current() instanceof MainActivity, 10000);
        assertEquals("ACTION_USER_UNREGISTER_COMPLETE", main.getIntent().getAction());
        // The user is gone from the server and the app no longer counts itself logged in.
        assertNull(server.accounts.users.get(1L));
        assertFalse(new AppPreferences(main).isLoggedIn());
    }

    @Test
    public void anAppliedMpassKeepsTheAccountAndLeadsToMyTickets() throws Exception {
        Garage.Holder sample = Garage.of(server).of(1);
        AutoPay autoPay = AutoPay.of(server);
        // Gives the first car an applied MPASS: the entry is made for user 1 with the car's
        // number, 102 and the current date, and it is applied with the first card's billSeq.
        autoPay.applyWith(autoPay.enter(1, sample.cars.get(0).carNum, 102, new Date()), sample.cards.get(0).billSeq, null);
        AppDriver driver = SampleLogin.start();
        UnregisterActivity screen = agreedUnregister(driver);

        confirm(driver, screen);
        DialogFragment error = LoginGateTest.dialog(screen, "ShowDialog_CONFIRM_POPUP");
        assertEquals(screen.getString(R.string.user_unregister_error_title_mpass_applied),
                ((TextView) error.requireView().findViewById(R.id.tv_popup_confirm_title)).getText().toString());
        // The message text is compared in full, not only the title, so a change to the popup's
        // wording fails this test.
        assertEquals("신청 중인 MPASS가 있어 탈퇴할 수 없습니다. 신청을 취소한 후 다시 시도해 주세요.",
                ((TextView) error.requireView().findViewById(R.id.tv_popup_confirm_message)).getText().toString());
        assertNotNull(server.accounts.users.get(1L));

        // Here the positive button of the error leads to the list of active tickets instead of
        // closing the popup.
        error.requireView().findViewById(R.id.action_popup_confirm_positive).performClick();
        driver.until(() -> driver.current() instanceof TicketActiveListActivity, 10000);
    }
}
