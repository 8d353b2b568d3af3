/*
 * Drives the app under Robolectric through social logins against a local server that is started
 * once for the class, with its URL put in the velmevia.api.url system property. Each test builds a
 * fresh AppDriver, opens the login screen from a guest's drawer through openLogin, taps one
 * provider's button and lets the driver settle. It then checks the screen in front, the dialogs
 * and the stored preferences. The Kakao and Facebook tests first link a token to user 1 on the
 * server; the Naver test links nothing. facebookPageLogsIn and find finish Facebook's web step by
 * locating the WebView in the newest dialog and handing its client the redirect.
 */
package com.velmevia.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.kakao.sdk.user.UserApiClient;
import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.login.SelectSignTypeDialog;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.common.AppPreferences;
import standin.StandInServer;

/** Login with a provider's token, and a provider account the server doesn't know. */
@RunWith(RobolectricTestRunner.class)
public class SocialLoginTest {

    /**
     * Shared by every test in the class and closed only once, so a social link that one test puts
     * on user 1 stays in place for the tests that run after it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Set only after the server has started, so the property holds its real URL before any
        // test launches the app.
        System.setProperty("velmevia.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        // System properties are global to the JVM, so clearing this one keeps the URL from
        // reaching later test classes.
        System.clearProperty("velmevia.api.url");
    }

    /** The login screen, opened from the drawer of a guest's main screen. */
    static Activity openLogin(AppDriver driver) throws Exception {
        // Providers are started before launch, and the settle call lets start-up finish before the
        // drawer is used.
        driver.startProviders();
        driver.launch();
        driver.settle(2000, 30000);
        // The returned Activity is the screen that the drawer's bottom profile button opens, which
        // the tests use as the login screen.
        return SampleLogin.fromDrawer(driver, R.id.btn_menu_profile_bottom);
    }

    @Test
    public void kakaoLoginWithALinkedAccountLogsIn() throws Exception {
        // Links user 1 to the value held in UserApiClient.accessToken, so the token that the Kakao
        // login presents matches a known account.
        server.accounts.users.get(1L).social.put("kakao", UserApiClient.accessToken);
        AppDriver driver = new AppDriver();
        Activity login = openLogin(driver);

        login.findViewById(R.id.action_login_kakao).performClick();

        // Settling lets the login round trip finish and returns the screen now in front, which
        // must be the main screen.
        Activity screen = driver.settle(1000, 20000);
        assertEquals(MainActivity.class, screen.getClass());
        // The flags are read straight from the preference store: logged in, Kakao marked on the
        // user, and kakao as the last login type.
        SharedPreferences prefs = new AppPreferences(screen).prefs;
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        assertTrue(prefs.getBoolean("userKakao", false));
        assertEquals("kakao", prefs.getString("lastLoginType", ""));
        // The drawer's profile name must be the linked user's name, which shows that the profile
        // loaded is user 1's.
        assertEquals("홍길동", ((TextView) screen.findViewById(R.id.tv_profile_name)).getText().toString());
    }

    @Test
    public void naverAccountTheServerDoesNotKnowLeadsToTheSignUpChoice() throws Exception {
        // No Naver token is linked to any user here, so the server cannot match the account.
        AppDriver driver = new AppDriver();
        Activity login = openLogin(driver);

        login.findViewById(R.id.action_login_naver).performClick();
        driver.settle(1000, 20000);
        // The refusal comes back as a confirm popup that is found by its fragment tag, and its
        // positive button leads on to the sign-up choice.
        DialogFragment error = LoginGateTest.dialog(login, "ShowDialog_CONFIRM_POPUP");
        error.requireView().findViewById(R.id.action_popup_confirm_positive).performClick();
        driver.settle(500, 5000);

        assertNotNull(LoginGateTest.dialog(login, "SelectSignTypeDialog"));
        // The sign-up choice must open with showLogin false, and the stored state must still be
        // logged out.
        assertFalse(((SelectSignTypeDialog) LoginGateTest.dialog(login, "SelectSignTypeDialog")).showLogin);
        assertFalse(new AppPreferences(login).isLoggedIn());
    }

    @Test
    public void facebookLoginWithALinkedAccountLogsIn() throws Exception {
        // A fixed token is linked because facebookPageLogsIn below hands exactly this string back
        // through the redirect.
        server.accounts.users.get(1L).social.put("facebook", "facebook-token-of-sample");
        AppDriver driver = new AppDriver();
        Activity login = openLogin(driver);
        login.findViewById(R.id.action_login_facebook).performClick();
        // Settling lets the SDK open its web dialog, which facebookPageLogsIn then finds as the
        // latest dialog.
        driver.settle(1000, 20000);

        facebookPageLogsIn("facebook-token-of-sample");

        Activity screen = driver.settle(1000, 20000);
        assertEquals(MainActivity.class, screen.getClass());
        assertTrue(new AppPreferences(screen).prefs.getBoolean("userFacebook", false));
    }

    /**
     * Plays Facebook's login page, which can't be reached here, in the SDK's web dialog: the user
     * logs in and the page redirects to the SDK's redirect URI with the access token and the
     * granted scopes.
     */
    static void facebookPageLogsIn(String accessToken) {
        // If the latest dialog's view tree holds no WebView, page is null and the shadow calls
        // below fail the test.
        WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The URL that the SDK last loaded carries redirect_uri and scope as query parameters, and
        // both are reused so the redirect answers exactly what was asked.
        Uri loaded = Uri.parse(shadowOf(page).getLastLoadedUrl());
        // The signed_request payload is a JSON object with a user_id, encoded as URL-safe Base64
        // with no line wrap and no padding. The text before the dot fills the signature part.
        String user = Base64.encodeToString("{\"user_id\":\"1001\"}".getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // Calling the page's WebViewClient directly delivers the redirect the way a real
        // navigation would. The token, a 3600-second expiry, the signed request and the echoed
        // scopes ride in the fragment after #.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, loaded.getQueryParameter("redirect_uri")
                + "#access_token=" + accessToken + "&expires_in=3600&signed_request=signature." + user
                + "&granted_scopes=" + loaded.getQueryParameter("scope"));
    }

    /**
     * A depth-first search in child order that returns the first WebView it meets, or null when
     * the tree has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
