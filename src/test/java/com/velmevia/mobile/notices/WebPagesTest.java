package com.velmevia.mobile.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.main.detail.WebviewActivity;
import com.velmevia.mobile.profile.event.EventWebActivity;
import com.velmevia.mobile.profile.feedback.AllianceWebActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;

import standin.StandInServer;

/** The web pages: the FAQ from the drawer, the event page of a registered coupon, the partnership request. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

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

    private static WebView webView(Activity screen, int id) {
        // The generic findViewById returns the WebView the caller needs; the id chooses which
        // screen's web view.
        return screen.findViewById(id);
    }

    /** The page's URL once the screen has loaded it (after the web session's round trips). */
    private static String loadedUrl(AppDriver driver, WebView page) throws Exception {
        // Polls at most 100 times, settling briefly between checks, because these screens load
        // their URL only after fetching a session. It returns null if nothing has loaded by then,
        // so the caller's startsWith fails.
        for (int i = 0; i < 100 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            driver.settle(100, 1000);
        }
        return shadowOf(page).getLastLoadedUrl();
    }

    /** The shown confirm dialog's message, after tapping its confirm button. */
    private static String confirmDialog(Activity screen) {
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ShowDialog_CONFIRM_POPUP");
        View view = dialog.requireView();
        // The message is read from the same view after the button is tapped, so the dialog's
        // dismissal must leave its text in place.
        view.findViewById(R.id.action_popup_confirm_positive).performClick();
        return ((TextView) view.findViewById(R.id.tv_popup_confirm_message)).getText().toString();
    }

    /** The page asks the app something through a link, as its script does. */
    private static void pageOpens(WebView webView, String url) {
        // Passing the URL straight to the web view client does what the page's script would do;
        // the client must return true, claiming the link instead of letting the web view load it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
    }

    @Test
    public void drawerOpensTheFaqWhosePageAlertsShowAsDialogs() throws Exception {
        AppDriver driver = new AppDriver();
        driver.startProviders();
        driver.launch();
        Activity main = driver.settle(2000, 30000);
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_use_notice).performClick();
        Activity faq = driver.settle(1000, 10000);

        assertEquals(WebviewActivity.class, faq.getClass());
        assertEquals("Menu faq", ((AppCompatActivity) faq).getSupportActionBar().getTitle().toString());
        WebView page = webView(faq, R.id.webview);
        // The guest app loads the FAQ at a fixed page URL with no session attached.
        assertEquals("https://page.service.example/userguide/#/", shadowOf(page).getLastLoadedUrl());
        AtomicBoolean confirmed = new AtomicBoolean();
        // The receiver sets the flag only when the alert is answered, so the last assertion proves
        // that confirming the dialog completed the page's alert.
        JsResult result = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed.set(true);
            }
        });
        // onJsAlert must return true, meaning the app shows the alert itself and will complete the
        // JsResult.
        assertTrue(shadowOf(page).getWebChromeClient().onJsAlert(page, page.getUrl(), "준비 중입니다.", result));
        assertEquals("준비 중입니다.", confirmDialog(faq));
        assertTrue(confirmed.get());
    }

    @Test
    public void couponsEventPageOpensWithTheSessionAndClosesOnceTheCouponIsIssued() throws Exception {
        AppDriver driver = SampleLogin.start();
        Activity main = driver.current();
        // As CouponRegisterCallback opens it for a registered event coupon.
        main.startActivity(new Intent(main.getApplicationContext(), EventWebActivity.class).putExtra("couponSeq", 7L).putExtra("couponCode", "WELCOME7"));
        Activity event = driver.settle(1000, 10000);

        assertEquals(EventWebActivity.class, event.getClass());
        WebView page = webView(event, R.id.webview_default_web);
        String url = loadedUrl(driver, page);
        // For coupon 7 and code WELCOME7, the URL must begin with the server URL plus
        // "/api_2_0/event/detail/coupon/7?couponCode=WELCOME7&session_id="; the request log is
        // appended to the failure message.
        assertTrue(url + server.requests, url.startsWith(server.url() + "/api_2_0/event/detail/coupon/7?couponCode=WELCOME7&session_id="));
        // Everything after "session_id=" (11 characters) must be a session the server holds from
        // the login, so session_id has to be the last parameter.
        assertTrue(url, server.accounts.sessions.containsKey(url.substring(url.indexOf("session_id=") + 11)));
        // Uri.encode percent-encodes the message so that the app, decoding the query, shows it
        // unchanged in the dialog.
        pageOpens(page, "velmevia://applyCoupon?status=success&message=" + android.net.Uri.encode("쿠폰이 발급되었습니다."));
        driver.settle(500, 5000);
        assertEquals("쿠폰이 발급되었습니다.", confirmDialog(event));
        assertTrue(event.isFinishing());
    }

    @Test
    public void parkingInfoRequestOpensAtTheMapCentreWithTheSession() throws Exception {
        AppDriver driver = SampleLogin.start();
        Activity main = driver.current();
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_inform).performClick();
        main.findViewById(R.id.action_inform_apply).performClick();
        Activity request = driver.settle(1000, 10000);

        assertEquals(AllianceWebActivity.class, request.getClass());
        WebView page = webView(request, R.id.webview_alliance);
        String url = loadedUrl(driver, page);
        // This page's URL also ends in the session id, after the inform path.
        assertTrue(url, url.startsWith(server.url() + "/tp/allience/inform?session_id="));
        pageOpens(page, "velmevia://allience?status=success&message=" + android.net.Uri.encode("접수되었습니다."));
        driver.settle(500, 5000);
        assertEquals("접수되었습니다.", confirmDialog(request));
        // Confirming the success dialog finishes the request screen.
        assertTrue(request.isFinishing());
    }
}
