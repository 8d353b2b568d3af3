package com.velmevia.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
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

/** J6 and J7: email login from the drawer, its errors, and the remembered email. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {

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

    @Test
    public void loginFromTheDrawerSavesTheSessionAndShowsTheName() throws Exception {
        AppDriver driver = SampleLogin.start();

        Activity screen = driver.current();
        assertEquals(MainActivity.class, screen.getClass());
        SharedPreferences prefs = new AppPreferences(screen).prefs;
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        assertEquals(1L, prefs.getLong("userSeq", 0));
        Accounts.User user = server.accounts.tokens.get(prefs.getString("user.token.access", ""));
        assertEquals(1L, user.seq);
        assertEquals("홍길동", ((TextView) screen.findViewById(R.id.tv_profile_name)).getText().toString());
    }

    @Test
    public void wrongPasswordAndUnknownEmailShowTheirErrorsOnTheirFields() throws Exception {
        AppDriver driver = SampleLogin.startAsGuest();

        Activity screen = SampleLogin.logIn(driver, Accounts.SAMPLE_EMAIL, "wrong-password");
        assertEquals(LoginActivity.class, screen.getClass());
        TextField password = screen.findViewById(R.id.text_field_login_pw);
        assertEquals("비밀번호가 일치하지 않습니다.", password.errorView.getText().toString());

        SampleLogin.type(screen.findViewById(R.id.text_field_login_id), "nobody@example.com");
        screen.findViewById(R.id.action_login_email).performClick();
        driver.settle(1000, 10000);
        TextField email = screen.findViewById(R.id.text_field_login_id);
        assertEquals("가입되지 않은 이메일입니다.", email.errorView.getText().toString());
        assertTrue(!new AppPreferences(screen).isLoggedIn());
    }
}
