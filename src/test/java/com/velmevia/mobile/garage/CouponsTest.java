package com.velmevia.mobile.garage;

import static com.velmevia.mobile.garage.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.account.PhoneAuthActivity;
import com.velmevia.mobile.coupon.CouponDetailActivity;
import com.velmevia.mobile.coupon.CouponListActivity;
import com.velmevia.mobile.main.ReferralWebViewActivity;
import com.velmevia.mobile.profile.event.EventWebActivity;
import com.velmevia.mobile.referral.ReferralCodeInputActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.common.AppPreferences;
import standin.Accounts;
import standin.Garage;
import standin.StandInServer;

/** The invite page (J37), as the drawer's invite banner opens it. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    private static StandInServer server;
    private AppDriver driver;
    private Garage.Holder sample;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("velmevia.api.url", server.url());
        server.accounts.users.put(2L, new Accounts.User(2, "friend@example.com", "Friend2024!", "김친구", "01098765432"));
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    @Before
    public void logIn() throws Exception {
        Garage.of(server).reset();
        sample = Garage.of(server).of(1);
        driver = SampleLogin.start();
    }

    @Test
    public void theDrawersInviteBannerOpensTheInvitePage() throws Exception {
        Activity main = driver.current();
        main.findViewById(R.id.action_main_menu).performClick();
        View banner = main.findViewById(R.id.iv_menu_referral_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        ReferralWebViewActivity page = (ReferralWebViewActivity) driver.settle(500, 10000);
        await(() -> shadowOf(page.webView).getLastLoadedUrl() != null);

        // The page opens with the user's fresh token, and the server's page for it names their code.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/referral?token="));
        assertEquals(1L, server.accounts.tokens.get(Uri.parse(url).getQueryParameter("token")).seq);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(Garage.referralCodeOf(1)));
        }
    }
}
