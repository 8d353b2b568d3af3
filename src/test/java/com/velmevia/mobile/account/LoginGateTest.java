/*
 * Robolectric tests of the gate a guest meets at a drawer item that needs an account, and of
 * skipping login. They run against a StandInServer that the class shares through velmevia.api.url.
 * dialog finds a shown DialogFragment by its tag; PasswordResetTest, SettingsTest and SignUpTest
 * reuse it to reach their popups.
 */
package com.velmevia.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.coupon.CouponListActivity;
import com.velmevia.mobile.intro.login.LoginActivity;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppPreferences;
import standin.Accounts;
import standin.StandInServer;

/** A guest asked to log in before a protected item, and a guest who skips login. */
@RunWith(RobolectricTestRunner.class)
public class LoginGateTest {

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

    /** The dialog fragment shown under the tag, or null. */
    static DialogFragment dialog(Activity activity, String tag) {
        // The activity must be a FragmentActivity or the cast throws. A tag with no fragment under
        // it gives null.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void guestTappingTheCouponBoxLogsInAndThenTheCouponBoxOpens() throws Exception {
        AppDriver driver = SampleLogin.startAsGuest();
        Activity main = driver.current();
        // For a guest the coupon box opens the sign-type dialog, not the coupon list.
        SampleLogin.fromDrawer(driver, R.id.action_menu_coupon_box);

        DialogFragment signType = dialog(main, "SelectSignTypeDialog");
        // requireView throws if the dialog has no view yet, so the dialog must already be showing
        // here.
        signType.requireView().findViewById(R.id.action_move_login).performClick();
        Activity login = driver.settle(500, 10000);
        assertEquals(LoginActivity.class, login.getClass());
        SampleLogin.type(login.findViewById(R.id.text_field_login_id), Accounts.SAMPLE_EMAIL);
        SampleLogin.type(login.findViewById(R.id.text_field_login_pw), Accounts.SAMPLE_PASSWORD);
        login.findViewById(R.id.check_save_login_email).performClick();
        login.findViewById(R.id.action_login_email).performClick();

        // After login the app goes on to the item the guest asked for, CouponListActivity, not the
        // main screen.
        assertEquals(CouponListActivity.class, driver.settle(1000, 20000).getClass());
        // main's context is enough to read the login flag from the app's preferences.
        assertTrue(new AppPreferences(main).isLoggedIn());
    }

    @Test
    public void skipOnTheLoginScreenBrowsesTheMainScreenAsAGuest() throws Exception {
        AppDriver driver = SampleLogin.startAsGuest();
        // For a guest the drawer's bottom profile button leads to the login screen, which
        // fromDrawer returns.
        Activity login = SampleLogin.fromDrawer(driver, R.id.btn_menu_profile_bottom);

        login.findViewById(R.id.action_skip_login).performClick();

        Activity screen = driver.settle(1000, 10000);
        assertEquals(MainActivity.class, screen.getClass());
        // The main screen is opened again with the ACTION_SKIP_LOGIN action, and no login is
        // stored.
        assertEquals("ACTION_SKIP_LOGIN", screen.getIntent().getAction());
        assertFalse(new AppPreferences(screen).isLoggedIn());
    }
}
