package com.velmevia.mobile.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.account.PhoneAuthActivity;
import com.velmevia.mobile.coupon.CouponDetailActivity;
import com.velmevia.mobile.coupon.CouponListActivity;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.ReferralWebViewActivity;
import com.velmevia.mobile.profile.event.EventWebActivity;
import com.velmevia.mobile.referral.ReferralCodeInputActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;

import app.common.AppPreferences;
import standin.Accounts;
import standin.Garage;
import standin.StandInServer;

/** Coupons and invite codes, as the drawer's coupon box opens them. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * Shared by every test in the class; tests read its request log and its accounts to check what
     * the app sent.
     */
    private static StandInServer server;
    /**
     * Built fresh for each test by SampleLogin.start(), which leaves the app logged in; every wait
     * and screen lookup goes through it.
     */
    private AppDriver driver;
    /**
     * User 1's data on the server; tests change its coupons before opening the box, or read it
     * afterwards.
     */
    private Garage.Holder sample;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started before the property is set, because its URL is only known once it runs.
        server = StandInServer.start();
        System.setProperty("velmevia.api.url", server.url());
        // A second account gives the invite test a code that belongs to someone else, since user
        // 1's own code is refused.
        server.accounts.users.put(2L, new Accounts.User(2, "friend@example.com", "Friend2024!", "김친구", "01098765432"));
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        // Cleared so that a later class in the same VM does not pick up this server's address.
        System.clearProperty("velmevia.api.url");
    }

    @Before
    public void logIn() throws Exception {
        // Reset first so coupons added or cleared by an earlier test do not carry over; sample is
        // then taken from the reset data.
        Garage.of(server).reset();
        sample = Garage.of(server).of(1);
        driver = SampleLogin.start();
    }

    /** The coupon box as the drawer opens it, once the server's coupons are shown. */
    private CouponListActivity openCoupons() throws Exception {
        // The drawer helper returns the activity it opened; the cast throws if anything other than
        // the coupon box came up.
        CouponListActivity box = (CouponListActivity) SampleLogin.fromDrawer(driver, R.id.action_menu_coupon_box);
        try {
            // The wait ends when there is one row per server coupon and the banner is visible, or,
            // when the garage has no coupons, when the empty container is visible. With two
            // coupons, two rows and a visible banner end it.
            driver.until(() -> box.couponList.getChildCount() == sample.coupons.size() && box.referralBanner.getVisibility() == View.VISIBLE
                    || sample.coupons.isEmpty() && box.emptyContainer.getVisibility() == View.VISIBLE, 15000);
        } catch (AssertionError e) {
            // On timeout, rethrows with the request log and each view's state, so the message
            // shows whether the server or the screen stalled.
            throw new AssertionError(server.requests + " children " + box.couponList.getChildCount() + " adapter " + box.adapter.coupons.size()
                    + " banner " + box.referralBanner.getVisibility() + " empty " + box.emptyContainer.getVisibility());
        }
        return box;
    }

    @Test
    public void couponBoxListsTheCouponsAndTheInviteBanner() throws Exception {
        CouponListActivity box = openCoupons();

        // The message argument prints the visible texts when the coupon name is missing.
        assertTrue(AppDriver.visibleText(box.couponList).toString(), AppDriver.visibleText(box.couponList).contains("2,000원 할인권"));
        // Only the start of the banner text is compared; what follows the opening parenthesis is
        // not fixed here.
        assertTrue(box.referralBanner.textView.getText().toString().startsWith("초대 코드 등록하고 쿠폰받기(~"));

        // A coupon opens its details.
        box.couponList.getChildAt(0).performClick();
        // settle returns the activity that is current once the app is quiet, here the one the
        // row's click started.
        CouponDetailActivity detail = (CouponDetailActivity) driver.settle(500, 10000);
        assertEquals("가입 환영 쿠폰", ((TextView) detail.findViewById(R.id.tv_coupon_detail_coupon_name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_coupon_detail_title)).getText().toString().contains("2,000원"));
    }

    @Test
    public void anEmptyBoxSaysSo() throws Exception {
        // Cleared before the box opens, so the server answers with no coupons and openCoupons
        // takes its empty-container branch.
        sample.coupons.clear();
        CouponListActivity box = openCoupons();

        // In the empty state the list is GONE, not merely empty.
        assertEquals(View.GONE, box.couponList.getVisibility());
        assertTrue(AppDriver.visibleText(box.getWindow().getDecorView()).contains(box.getString(R.string.coupon_list_empty)));
    }

    /** Taps the box's register button, types the code into the dialog and confirms. */
    private void register(CouponListActivity box, String code) throws Exception {
        // The register button is found by its label anywhere in the window.
        AppDriver.withText(box.getWindow().getDecorView(), "쿠폰 등록").performClick();
        // The dialog appears asynchronously; the settle after it lets its views finish before
        // typing starts.
        driver.until(() -> AppDriver.dialog(box) != null, 15000);
        driver.settle(300, 3000);
        confirm(box, code);
    }

    /** Types the code into the open dialog and confirms, a moment after the last tap (the button ignores quick repeats). */
    private static void confirm(CouponListActivity box, String code) throws InterruptedException {
        // The dialog is looked up again on each call, so the same open dialog can be reused after
        // it shows an error.
        SampleLogin.type(AppDriver.dialog(box).findViewById(R.id.text_field_popup_input), code);
        // The app's repeat-tap check reads the shadow clock, so it is moved ahead one second; the
        // sleep lets real time pass as well.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        Thread.sleep(600);
        AppDriver.dialog(box).findViewById(R.id.action_popup_input_confirm).performClick();
    }

    @Test
    public void registeringACodeAddsItsCouponOrSaysWhyNot() throws Exception {
        CouponListActivity box = openCoupons();

        // Three codes go into one dialog: an unknown code and an already registered code each
        // leave the dialog open with a message, and the third adds a coupon.
        register(box, "NOSUCHCODE");
        driver.until(() -> AppDriver.visibleText(AppDriver.dialog(box)).contains("존재하지 않는 쿠폰 번호입니다."), 15000);
        // Retyped into the same open dialog; this code is already in the box, as the message
        // awaited next shows.
        confirm(box, "WELCOME2000");
        driver.until(() -> AppDriver.visibleText(AppDriver.dialog(box)).contains("이미 등록된 쿠폰입니다."), 15000);
        confirm(box, "PARK3000");

        // The one coupon from before plus the new one give two rows on screen and two coupons
        // stored on the server.
        driver.until(() -> box.couponList.getChildCount() == 2, 15000);
        assertEquals(2, sample.coupons.size());
        assertTrue(AppDriver.visibleText(box.couponList).contains("3,000원 할인권"));
    }

    @Test
    public void anEventCodeOpensItsEventPage() throws Exception {
        CouponListActivity box = openCoupons();

        // An event code does not stay in the dialog; it opens the event screen with the coupon's
        // seq and code as extras.
        register(box, "EVENT2024");
        Activity event = driver.settle(500, 10000);

        assertEquals(EventWebActivity.class, event.getClass());
        assertEquals(13L, event.getIntent().getLongExtra("couponSeq", 0));
        assertEquals("EVENT2024", event.getIntent().getStringExtra("couponCode"));
        // The event code's coupon is stored as well, making two.
        assertEquals(2, sample.coupons.size());
    }

    @Test
    public void aUsableLotOfTheCouponOpensOnTheMap() throws Exception {
        // Registering EVENT2024 adds the second coupon, whose detail this test needs.
        register(openCoupons(), "EVENT2024");
        // Its event page closes the box; back on the main screen, the box is opened again.
        ((ComponentActivity) driver.settle(500, 10000)).getOnBackPressedDispatcher().onBackPressed();
        driver.settle(500, 10000);
        // openCoupons waits for as many rows as the server holds coupons, now two, so index 1
        // exists when it returns.
        CouponListActivity box = openCoupons();

        // The event coupon's detail lists the lots where it applies; a tap shows one on the map.
        box.couponList.getChildAt(1).performClick();
        CouponDetailActivity detail = (CouponDetailActivity) driver.settle(500, 10000);
        ViewGroup lots = detail.findViewById(R.id.view_coupon_detail_usable_parkinglots);
        // The lot names come out in view order, joined by the list's toString.
        assertEquals("[숭례문 공영주차장, 남대문시장 제휴주차장]", AppDriver.visibleText(lots).toString());
        lots.getChildAt(0).performClick();
        Activity map = driver.settle(500, 10000);

        assertEquals(MainActivity.class, map.getClass());
        // The map is opened with the tapped lot's seq, 101, as an extra.
        assertEquals(101L, map.getIntent().getLongExtra("parkinglotSeq", 0));
    }

    @Test
    public void withoutAPhoneNumberTheCodeWaitsForPhoneAuth() throws Exception {
        CouponListActivity box = openCoupons();
        // commit writes synchronously, so the flag is stored before the tap below reads it; false
        // marks the user as having no phone number.
        new AppPreferences(box).prefs.edit().putBoolean("isUserPhoneNumber", false).commit();

        AppDriver.withText(box.getWindow().getDecorView(), "쿠폰 등록").performClick();

        // With the flag off, the register button opens phone auth instead of the dialog.
        assertEquals(PhoneAuthActivity.class, driver.settle(500, 10000).getClass());
    }

    @Test
    public void anInviteCodeIsCheckedThenGivesItsCoupon() throws Exception {
        CouponListActivity box = openCoupons();
        box.referralBanner.performClick();
        ReferralCodeInputActivity input = (ReferralCodeInputActivity) driver.settle(500, 10000);

        // The screen's one field, empty at first.
        driver.until(() -> shows("초대 코드를 입력해 주세요."), 15000);
        // ComposeNodes.type finds the field by its current text, then types the new one. The field
        // shows letters in upper case, so after "abc" the next call looks for "ABC".
        ComposeNodes.type("", "abc");
        driver.until(() -> shows("유효하지 않은 코드입니다. 코드를 확인해 주세요."), 15000);
        // The user's own code is refused with its own message.
        ComposeNodes.type("ABC", Garage.referralCodeOf(1));
        driver.until(() -> shows("본인의 초대 코드는 등록할 수 없습니다."), 15000);
        // User 2's code is typed in lower case; it is still accepted, and invitedWith holds the
        // code exactly as referralCodeOf returns it.
        ComposeNodes.type(Garage.referralCodeOf(1), Garage.referralCodeOf(2).toLowerCase());
        // Confirm is only clicked once it is enabled.
        driver.until(() -> ComposeNodes.enabled(input.getString(R.string.confirm)), 15000);
        ComposeNodes.click(input.getString(R.string.confirm));

        // The input screen finishes itself once the code is accepted.
        driver.until(input::isFinishing, 15000);
        assertEquals(Garage.referralCodeOf(2), sample.invitedWith);
        assertEquals(CouponListActivity.class, driver.settle(500, 10000).getClass());
        // The invite coupon makes two rows, and the banner is hidden once a code has been
        // registered.
        driver.until(() -> box.couponList.getChildCount() == 2 && box.referralBanner.getVisibility() == View.GONE, 15000);
        assertFalse(AppDriver.visibleText(box.couponList).isEmpty());
    }

    @Test
    public void theDrawersInviteBannerOpensTheInvitePage() throws Exception {
        Activity main = driver.current();
        main.findViewById(R.id.action_main_menu).performClick();
        // The banner is looked up after the menu opens and must already be visible.
        View banner = main.findViewById(R.id.iv_menu_referral_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        ReferralWebViewActivity page = (ReferralWebViewActivity) driver.settle(500, 10000);
        // The page loads its URL after the screen starts, so the shadow WebView's last URL is
        // polled.
        driver.until(() -> shadowOf(page.webView).getLastLoadedUrl() != null, 15000);

        // The page opens with the user's fresh token, and the server's page for it names their code.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/referral?token="));
        // The token in the URL maps to user 1 in the server's token table.
        assertEquals(1L, server.accounts.tokens.get(Uri.parse(url).getQueryParameter("token")).seq);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(Garage.referralCodeOf(1)));
        }
    }

    /**
     * Reads the current Compose screen's texts; the invite screen's messages are Compose nodes,
     * not views.
     */
    private static boolean shows(String text) {
        return ComposeNodes.texts().contains(text);
    }
}
