/*
 * A Robolectric test of the forgotten-password screen reached from the login screen, against a
 * class-wide StandInServer. answerDialog reads the confirm popup's title and message, then presses
 * its positive button, so each call both checks and closes one popup. The server's resetMails list
 * records each email a reset mail went to. The test uses it to show that a refused email sends
 * nothing and the account's email gets one mail.
 */
package com.velmevia.mobile.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.login.LoginActivity;
import com.velmevia.mobile.intro.login.ResetPasswordActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.Accounts;
import standin.StandInServer;

/** Reset a forgotten password from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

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

    /** The shown message dialog's title and message; taps its button. */
    static List<String> answerDialog(AppDriver driver, Activity activity) throws Exception {
        // If no popup is showing under this tag, dialog returns null and the next line throws.
        DialogFragment dialog = LoginGateTest.dialog(activity, "ShowDialog_CONFIRM_POPUP");
        // List.of keeps the title at index 0 and the message at index 1, the order the caller
        // compares against.
        List<String> shown = List.of(((TextView) dialog.requireView().findViewById(R.id.tv_popup_confirm_title)).getText().toString(),
                ((TextView) dialog.requireView().findViewById(R.id.tv_popup_confirm_message)).getText().toString());
        dialog.requireView().findViewById(R.id.action_popup_confirm_positive).performClick();
        // The settle lets the app act on the button before the caller goes on.
        driver.settle(500, 10000);
        return shown;
    }

    @Test
    public void anUnknownEmailIsRefusedAndTheAccountsEmailGetsTheMailAndReturnsToLogin() throws Exception {
        // A fresh driver with no login, since the reset starts from the login screen.
        AppDriver driver = new AppDriver();
        Activity login = SocialLoginTest.openLogin(driver);
        login.findViewById(R.id.action_reset_password).performClick();
        ResetPasswordActivity reset = (ResetPasswordActivity) driver.settle(500, 10000);

        SampleLogin.type(reset.emailField, "nobody@example.com");
        reset.sendButton.performClick();
        driver.settle(500, 10000);
        assertEquals(List.of(reset.getString(R.string.reset_password_failure_title), "가입되지 않은 이메일입니다."), answerDialog(driver, reset));
        // An empty list shows that the refused email sent no mail.
        assertEquals(List.of(), server.accounts.resetMails);

        SampleLogin.type(reset.emailField, Accounts.SAMPLE_EMAIL);
        reset.sendButton.performClick();
        driver.settle(500, 10000);
        // On success only the title is checked, through get(0).
        assertEquals(reset.getString(R.string.reset_password_success_title), answerDialog(driver, reset).get(0));

        assertEquals(LoginActivity.class, driver.current().getClass());
        // Closing the success popup returns to the login screen with the reset email already in
        // its email field.
        assertEquals(Accounts.SAMPLE_EMAIL, ((LoginActivity) driver.current()).emailField.getInputString());
        assertEquals(List.of(Accounts.SAMPLE_EMAIL), server.accounts.resetMails);
    }
}
