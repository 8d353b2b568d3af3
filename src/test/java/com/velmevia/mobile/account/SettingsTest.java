/*
 * Robolectric tests of the settings screen and of the marketing consents, logged in as the sample
 * user, seq 1, against a class-wide StandInServer. withdrawConsents runs before each test. It sets
 * every stored consent of user 1 to false and the server's latest version to 3.3.4, so the consent
 * tests start from a known state and only the version test raises the version. tapRow and row
 * reach the settings list by adapter position, and tapRow reuses ProfileTest.tapRow to click and
 * settle. find searches the view tree depth first for the first WebView, which the terms test
 * polls for.
 */
package com.velmevia.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.eula.EulaDetailActivity;
import com.velmevia.mobile.profile.setting.SettingActivity;
import com.velmevia.mobile.profile.setting.notification.NotificationSettingActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.common.AppPreferences;
import app.navigation.NavigationChooserDialog;
import standin.StandInServer;

/** Settings from the drawer, its version and navigation-app rows, the notification and marketing consents, the marketing popup, the terms. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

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

    @Before
    public void withdrawConsents() {
        // replaceAll keeps every key and only sets its value to false, so the consent keys the
        // tests read stay in the map.
        server.accounts.users.get(1L).consents.replaceAll((key, agreed) -> false);
        // The server's version is kept at 3.3.4 for the other tests.
        server.latestVersion = "3.3.4";
    }

    /** The settings screen, opened from the drawer. */
    public static SettingActivity openSettings(AppDriver driver) throws Exception {
        return (SettingActivity) SampleLogin.fromDrawer(driver, R.id.action_menu_setting);
    }

    /** Taps the settings row (0 version, 1 navigation app, 2 notifications, 3 terms). */
    static Activity tapRow(AppDriver driver, SettingActivity settings, int position) throws Exception {
        return ProfileTest.tapRow(driver, settings.findViewById(R.id.rv_setting_list), position);
    }

    /** The row's view holder. */
    static RecyclerView.ViewHolder row(SettingActivity settings, int position) {
        return ((RecyclerView) settings.findViewById(R.id.rv_setting_list)).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void versionRowShowsTheAppVersionAndOffersTheServersNewerOne() throws Exception {
        // Raised before the app starts, so the app sees a newer version on the server.
        server.latestVersion = "3.4.0";
        AppDriver driver = SampleLogin.start();
        SettingActivity settings = openSettings(driver);
        // The installed app's versionName is the value the version row should show.
        String version = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        assertEquals(version, ((TextView) row(settings, 0).itemView.findViewById(R.id.tv_setting_value)).getText().toString());
        // The badge shows because the server's 3.4.0 is newer.
        assertEquals(View.VISIBLE, row(settings, 0).itemView.findViewById(R.id.tv_setting_badge).getVisibility());

        // Tapping the version row keeps the app on the settings screen and opens the update popup.
        assertEquals(settings, tapRow(driver, settings, 0));
        View prompt = LoginGateTest.dialog(settings, "ShowDialog_CONFIRM_POPUP").requireView();
        // The message carries the server's version first, then the app's.
        assertEquals("Update request message: 3.4.0 " + version, ((TextView) prompt.findViewById(R.id.tv_popup_confirm_message)).getText().toString());
    }

    @Test
    public void navigationRowStoresTheChosenAppAndShowsIt() throws Exception {
        AppDriver driver = SampleLogin.start();
        SettingActivity settings = openSettings(driver);
        tapRow(driver, settings, 1);
        // The cast fails if the dialog under this tag is another type. If no dialog is shown, the
        // next line throws.
        NavigationChooserDialog chooser = (NavigationChooserDialog) LoginGateTest.dialog(settings, "NavigationChooserDialog");

        // The apps are listed in their order: T map, Naver Map, Kakao Navi, ...
        ProfileTest.tapRow(driver, chooser.requireView().findViewById(R.id.rv_dialog_item_select_list), 2);

        // The choice is stored and shown as the app's own string for the app, so both checks
        // compare against it.
        String kakaoNavi = settings.getString(R.string.kakao_navi);
        assertEquals(kakaoNavi, new AppPreferences(settings).prefs.getString("naviDefaultSetting", ""));
        assertEquals(kakaoNavi, ((TextView) row(settings, 1).itemView.findViewById(R.id.tv_setting_value)).getText().toString());
    }

    @Test
    public void notificationRowSetsTheMarketingConsentOnTheServer() throws Exception {
        AppDriver driver = SampleLogin.start();
        SettingActivity settings = openSettings(driver);
        assertEquals(NotificationSettingActivity.class, tapRow(driver, settings, 2).getClass());
        // The notification page is Compose, so its text is found through ComposeNodes once it
        // appears.
        driver.until(() -> SignUpTest.shows("앱 푸시"), 10000);

        ComposeNodes.click("앱 푸시");

        // Waits until the server holds push consent as true. The SMS consent checked next stays
        // false, so the tap set push alone.
        driver.until(() -> server.accounts.users.get(1L).consents.get("isAgreedMarketingPush"), 10000);
        assertEquals(false, server.accounts.users.get(1L).consents.get("isAgreedMarketingSms"));
    }

    @Test
    public void couponBoxOffersMarketingPushAndAgreeingSetsIt() throws Exception {
        AppDriver driver = SampleLogin.start();
        Activity coupons = SampleLogin.fromDrawer(driver, R.id.action_menu_coupon_box);
        // The offer shows only after the coupon screen has loaded, so the test waits for it.
        driver.until(() -> LoginGateTest.dialog(coupons, "MarketingRecommendDialog") != null, 10000);
        View offer = LoginGateTest.dialog(coupons, "MarketingRecommendDialog").requireView();

        // A tap on the top of the offer, its picture, agrees to nothing; a tap on its agree button agrees.
        SampleLogin.tap(offer, offer.getWidth() / 2f, offer.getResources().getDisplayMetrics().density * 40);
        // After the settle, the server still holds no consent and the offer is still added.
        driver.settle(500, 5000);
        assertFalse(server.accounts.users.get(1L).consents.get("isAgreedMarketingPush"));
        assertTrue(LoginGateTest.dialog(coupons, "MarketingRecommendDialog").isAdded());

        View agree = offer.findViewById(R.id.action_marketing_agree);
        // Taps the agree button at its centre.
        SampleLogin.tap(agree, agree.getWidth() / 2f, agree.getHeight() / 2f);

        driver.until(() -> server.accounts.users.get(1L).consents.get("isAgreedMarketingPush"), 10000);
    }

    @Test
    public void termsRowShowsThePolicyPages() throws Exception {
        AppDriver driver = SampleLogin.start();
        // Row 3 opens the terms screen.
        Activity terms = tapRow(driver, openSettings(driver), 3);
        assertEquals(EulaDetailActivity.class, terms.getClass());
        // The WebView may appear later, so each poll walks the decor view again.
        driver.until(() -> find(terms.getWindow().getDecorView()) != null, 10000);
        // Robolectric's shadow reports the last URL the WebView was asked to load.
        assertEquals("https://page.example/policy", shadowOf(find(terms.getWindow().getDecorView())).getLastLoadedUrl());
        assertTrue(SignUpTest.shows("개인정보처리방침"));
    }

    static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The instanceof test in the loop condition makes a leaf view run no passes. Children are
        // searched in order, so the first WebView in pre-order wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        // null when no view in the subtree is a WebView.
        return null;
    }
}
