/*
 * Robolectric tests of email login, run through AppDriver and SampleLogin against a StandInServer.
 * The server's URL reaches the app through the velmevia.api.url system property. The class starts
 * one server and all three tests share it, so its accounts and tokens carry from one test to the
 * next. Each test checks the saved preferences, the server's token map or the views of the screen
 * the driver settles on. sessionEndsAndLoginOpens ends the sample's session on the server side, so
 * a test can reach the login screen a second time.
 */
package com.velmevia.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.method.PasswordTransformationMethod;
import android.widget.Checkable;
import android.widget.TextView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.TextField;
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

/** Email login from the drawer, its errors, and the remembered email. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Set before any test builds the app, so the app calls this server. stopServer clears it
        // so later classes do not inherit the URL.
        System.setProperty("velmevia.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    @Test
    public void loginFromTheDrawerSavesTheSessionAndShowsTheName() throws Exception {
        AppDriver driver = SampleLogin.start();

        Activity screen = driver.current();
        assertEquals(MainActivity.class, screen.getClass());
        // AppPreferences exposes the raw SharedPreferences as its prefs field, so the test reads
        // the keys directly.
        SharedPreferences prefs = new AppPreferences(screen).prefs;
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        assertEquals(1L, prefs.getLong("userSeq", 0));
        // Looking up the saved access token in the server's token map ties the app's session to
        // the account the server issued it for.
        Accounts.User user = server.accounts.tokens.get(prefs.getString("user.token.access", ""));
        assertEquals(1L, user.seq);
        assertEquals("홍길동", ((TextView) screen.findViewById(R.id.tv_profile_name)).getText().toString());
    }

    @Test
    public void wrongPasswordAndUnknownEmailShowTheirErrorsOnTheirFields() throws Exception {
        AppDriver driver = SampleLogin.startAsGuest();

        // logIn returns the screen the app settles on, and a refused password leaves it on
        // LoginActivity.
        Activity screen = SampleLogin.logIn(driver, Accounts.SAMPLE_EMAIL, "wrong-password");
        assertEquals(LoginActivity.class, screen.getClass());
        TextField password = screen.findViewById(R.id.text_field_login_pw);
        assertEquals("비밀번호가 일치하지 않습니다.", password.errorView.getText().toString());
        // After the error the password field still masks its input.
        assertTrue(password.inputView.getTransformationMethod() instanceof PasswordTransformationMethod);

        SampleLogin.type(screen.findViewById(R.id.text_field_login_id), "nobody@example.com");
        screen.findViewById(R.id.action_login_email).performClick();
        // The wait lets the server's answer reach the email field before the field is read.
        driver.settle(1000, 10000);
        TextField email = screen.findViewById(R.id.text_field_login_id);
        assertEquals("가입되지 않은 이메일입니다.", email.errorView.getText().toString());
        assertTrue(!new AppPreferences(screen).isLoggedIn());
    }

    @Test
    public void theTickedBoxKeepsTheEmailForTheNextLoginAndUntickingForgetsIt() throws Exception {
        AppDriver driver = SampleLogin.start();

        Activity login = sessionEndsAndLoginOpens(driver);
        // The first login ticked the save box, so the login screen comes back with the sample
        // email filled in and the box checked.
        assertEquals(Accounts.SAMPLE_EMAIL, ((TextField) login.findViewById(R.id.text_field_login_id)).getInputString());
        assertTrue(((Checkable) login.findViewById(R.id.check_save_login_email)).isChecked());

        // This click unticks the box, so this login must not keep the email; the last assertion
        // checks that the field comes back empty.
        login.findViewById(R.id.check_save_login_email).performClick();
        SampleLogin.type(login.findViewById(R.id.text_field_login_pw), Accounts.SAMPLE_PASSWORD);
        login.findViewById(R.id.action_login_email).performClick();
        assertEquals(MainActivity.class, driver.settle(1000, 20000).getClass());

        login = sessionEndsAndLoginOpens(driver);
        assertEquals("", ((TextField) login.findViewById(R.id.text_field_login_id)).getInputString());
    }

    /**
     * Logs out as the server's logout does (nothing in the app reaches it): the sample's tokens end,
     * so the profile's call from the drawer is refused and the app opens its login screen.
     */
    private static Activity sessionEndsAndLoginOpens(AppDriver driver) throws Exception {
        Accounts.User sample = server.accounts.users.get(1L);
        // Expiring the access tokens is not enough: the app could still renew them.
        server.accounts.expireTokens(sample);
        // removeIf compares by identity, so it drops every refresh token mapped to this user
        // object, and the app cannot renew the session.
        server.accounts.refreshTokens.values().removeIf(user -> user == sample);
        SampleLogin.fromDrawer(driver, R.id.action_menu_move_profile);
        // until waits for LoginActivity to be current, then settle lets it finish starting before
        // it is returned.
        driver.until(() -> driver.current() instanceof LoginActivity, 10000);
        return driver.settle(500, 10000);
    }
}
