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

/** Coupons and invite codes (J34-J37), as the drawer's coupon box opens them. */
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

    /** The coupon box as the drawer opens it, once the server's coupons are shown. */
    private CouponListActivity openCoupons() throws Exception {
        Activity main = driver.current();
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_coupon_box).performClick();
        CouponListActivity box = (CouponListActivity) driver.settle(500, 10000);
        try {
            await(() -> box.couponList.getChildCount() == sample.coupons.size() && box.referralBanner.getVisibility() == View.VISIBLE
                    || sample.coupons.isEmpty() && box.emptyContainer.getVisibility() == View.VISIBLE);
        } catch (AssertionError e) {
            throw new AssertionError(server.requests + " children " + box.couponList.getChildCount() + " adapter " + box.adapter.coupons.size()
                    + " banner " + box.referralBanner.getVisibility() + " empty " + box.emptyContainer.getVisibility());
        }
        return box;
    }

    @Test
    public void couponBoxListsTheCouponsAndTheInviteBanner() throws Exception {
        CouponListActivity box = openCoupons();

        assertTrue(Screens.texts(box.couponList).toString(), Screens.texts(box.couponList).contains("2,000원 할인권"));
        assertTrue(box.referralBanner.textView.getText().toString().startsWith("초대 코드 등록하고 쿠폰받기(~"));

        // A coupon opens its details.
        box.couponList.getChildAt(0).performClick();
        CouponDetailActivity detail = (CouponDetailActivity) driver.settle(500, 10000);
        assertEquals("가입 환영 쿠폰", ((TextView) detail.findViewById(R.id.tv_coupon_detail_coupon_name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_coupon_detail_title)).getText().toString().contains("2,000원"));
    }

    @Test
    public void anEmptyBoxSaysSo() throws Exception {
        sample.coupons.clear();
        CouponListActivity box = openCoupons();

        assertEquals(View.GONE, box.couponList.getVisibility());
        assertTrue(Screens.texts(box.getWindow().getDecorView()).contains(box.getString(R.string.coupon_list_empty)));
    }

    @Test
    public void withoutAPhoneNumberTheCodeWaitsForPhoneAuth() throws Exception {
        CouponListActivity box = openCoupons();
        new AppPreferences(box).prefs.edit().putBoolean("isUserPhoneNumber", false).commit();

        box.navigationBar.btnTextView.performClick();

        assertEquals(PhoneAuthActivity.class, driver.settle(500, 10000).getClass());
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

    private static boolean shows(String text) {
        return ComposeNodes.texts().contains(text);
    }
}
