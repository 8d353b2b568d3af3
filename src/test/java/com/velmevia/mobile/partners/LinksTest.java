package com.velmevia.mobile.partners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.messaging.RemoteMessage;
import com.velmevia.mobile.R;
import com.velmevia.mobile.coupon.CouponDetailActivity;
import com.velmevia.mobile.coupon.CouponListActivity;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;
import com.velmevia.mobile.profile.notice.NoticeTabActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;
import com.velmevia.mobile.thirdparty.firebase.fcm.MyFirebaseMessagingService;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.common.AppPreferences;
import app.dialog.InputDialogParams;
import app.deeplink.DeepLinkRepository;
import app.main.callback.DynamicLinkCallback;
import com.velmevia.mobile.data.network.config.Result;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import standin.Garage;
import standin.Partners;
import standin.StandInServer;

/** Links, pushes and the push token bring the app to where they point. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {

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

    private static AppDriver guest() throws Exception {
        // Providers are started but nobody logs in and no screen is open, so the first open
        // launches the app from scratch.
        AppDriver driver = new AppDriver();
        driver.startProviders();
        return driver;
    }

    /** Opens the app with the intent, as Android does for a tapped link or notification. */
    private static Activity open(AppDriver driver, Intent intent) throws Exception {
        // The intent goes through the normal launch, so the app's own routing picks the screen.
        driver.launch(intent);
        return driver.settle(2000, 30000);
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void mapLinkOpensTheMainMapAtItsPlace() throws Exception {
        Activity screen = open(guest(), link("velmevia://maps?latitude=37.5512&longitude=126.9882"));

        assertEquals(MainActivity.class, screen.getClass());
        // A tolerance of 1e-4 degrees allows for rounding in the map camera.
        assertEquals(37.5512, ((MainActivity) screen).getCenter().latitude, 1e-4);
        assertEquals(126.9882, ((MainActivity) screen).getCenter().longitude, 1e-4);
    }

    /** A geo: link's coordinates move the map there (its zoom is no search); only its q is searched as a place. */
    @Test
    public void geoLinkOpensTheMainMapAtItsCoordinatesOrItsPlace() throws Exception {
        AppDriver driver = guest();
        // The cases are plain coordinates, coordinates with a z zoom that must not move the
        // centre, and 0,0 with a q place name. For that last one, the place search must move the
        // map to about 37.5547,126.9707 rather than to 0,0.
        String[][] links = {{"geo:37.5512,126.9882", "37.5512", "126.9882"}, {"geo:37.5583,126.9772?z=17", "37.5583", "126.9772"},
                {"geo:0,0?q=서울역", "37.5547", "126.9707"}};
        for (String[] geo : links) {
            // One driver serves all three links, so each opens over whatever the previous link
            // left in front.
            MainActivity screen = (MainActivity) open(driver, link(geo[0]));
            // The link itself is the failure message, naming the case that failed.
            assertEquals(geo[0], Double.parseDouble(geo[1]), screen.getCenter().latitude, 1e-4);
            assertEquals(geo[0], Double.parseDouble(geo[2]), screen.getCenter().longitude, 1e-4);
        }
    }

    @Test
    public void accountLinksAskAGuestToLogInAndOpenTheirScreensWithTheirExtras() throws Exception {
        Activity screen = open(guest(), link("velmevia://voucher?id=V100"));
        assertEquals(MainActivity.class, screen.getClass());
        // A guest following an account link stays on the main screen, and the sign-type dialog
        // asks for a login.
        assertNotNull(((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("SelectSignTypeDialog"));

        AppDriver driver = SampleLogin.start();
        // The id of a coupon the user holds opens it from the coupon box.
        long couponId = Garage.of(server).holders.get(1L).coupons.get(0).id;
        screen = open(driver, link("velmevia://coupon?id=" + couponId));
        assertEquals(CouponDetailActivity.class, screen.getClass());
        // A code opens the coupon box's register dialog with the code in it.
        screen = open(driver, link("velmevia://coupon?code=WELCOME1"));
        assertEquals(CouponListActivity.class, screen.getClass());
        DialogFragment input = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ShowDialog_INPUT");
        // The register dialog's arguments hold InputDialogParams under "dialog_params", whose
        // input field is prefilled with the link's code.
        assertEquals("WELCOME1", ((InputDialogParams) input.requireArguments().getParcelable("dialog_params")).input);
        screen = open(driver, link("velmevia://sharedparkinglotlist"));
        assertEquals(MyParkinglotListActivity.class, screen.getClass());
    }

    @Test
    public void pushNotificationOpensTheAppAtItsLink() throws Exception {
        AppDriver driver = guest();
        Bundle data = new Bundle();
        data.putString("gcm.n.e", "1");
        // The gcm.notification keys give the posted notification its title and body; deepLinkUrl
        // is the app's own field for where a tap leads.
        data.putString("gcm.notification.title", "공지사항");
        data.putString("gcm.notification.body", "새 공지가 있습니다.");
        data.putString("deepLinkUrl", "https://l.app.example/notice?noticeSeq=3");
        data.putString("analyticsLabel", "notice-3");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Only this message posts a notification in the test, so the first one is its
        // notification.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("새 공지가 있습니다.", notification.extras.getString(Notification.EXTRA_TEXT));
        // Opening the saved intent of the notification's PendingIntent is what a tap on it does.
        Activity screen = open(driver, shadowOf(notification.contentIntent).getSavedIntent());

        assertEquals(NoticeTabActivity.class, screen.getClass());
        // The default of -1 would show a missing extra; noticeSeq=3 from the link must arrive as a
        // long.
        assertEquals(3L, screen.getIntent().getLongExtra("noticeSeq", -1));
    }

    @Test
    public void newPushTokenIsStoredAndSentWithTheConfigCheck() throws Exception {
        AppDriver driver = guest();
        // The token arrives before the app starts, so the first config check must already send it
        // as deviceToken.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-42");

        open(driver, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.velmevia.mobile"));

        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("GET /user/config") && r.contains("deviceToken=fcm-token-42")));
    }

    @Test
    public void deepLinksMapToTheirScreensAndAnUnknownOneFails() throws Exception {
        // Each case maps a link to a Result. The category=2 link yields an int extra, where the
        // default 100 would show it missing. A ticket-list link with type and seq opens the detail
        // screen, and one without them opens the active list. A refund link without a seq fails
        // with its message. The website and openapp links decode their parameter into the intent's
        // data. An openapp link without appUrl, and an unknown path, each fail with their own
        // message.
        Result<?> notice = create("https://l.app.example/inbox?category=2");
        Intent intent = ((DeepLinkRepository.Payload) ((Result.Success<?>) notice).getData()).getIntent();
        assertEquals(2, intent.getIntExtra("category", 100));
        Result<?> ticket = create("https://l.app.example/ticket-list?type=daily&seq=12");
        assertEquals("MyTicketDetailActivity", ((DeepLinkRepository.Payload) ((Result.Success<?>) ticket).getData()).getClazz().getSimpleName());
        Result<?> list = create("https://l.app.example/ticket-list");
        assertEquals("TicketActiveListActivity", ((DeepLinkRepository.Payload) ((Result.Success<?>) list).getData()).getClazz().getSimpleName());
        Result<?> refund = create("https://l.app.example/refund?type=daily");
        assertEquals("주차권 정보를 불러오는데 실패했습니다.", ((Result.Failure) refund).getMessage());
        Result<?> site = create("https://l.app.example/website?url=https%3A%2F%2Fexample.com%2Fe");
        assertEquals("https://example.com/e", ((DeepLinkRepository.Payload) ((Result.Success<?>) site).getData()).getIntent().getDataString());
        Result<?> app = create("https://l.app.example/openapp?appUrl=exampleapp%3A%2F%2Fhome");
        assertEquals("exampleapp://home", ((DeepLinkRepository.Payload) ((Result.Success<?>) app).getData()).getIntent().getDataString());
        assertEquals("앱링크 URL이 없습니다.", ((Result.Failure) create("https://l.app.example/openapp")).getMessage());
        Result<?> unknown = create("https://l.app.example/somewhere");
        assertEquals("알 수 없는 링크입니다. 확인 후 다시 시도해 주세요.", ((Result.Failure) unknown).getMessage());
    }

    /**
     * createIntent is a Kotlin suspend function; runBlocking on the unconfined dispatcher hands it
     * the continuation and blocks until it returns its Result, so plain Java can call it. The
     * current time is passed as the Date.
     */
    private static Result<?> create(String url) throws InterruptedException {
        return BuildersKt.runBlocking(Dispatchers.getUnconfined(), (scope, continuation) ->
                DeepLinkRepository.Companion.createIntent(url, new Date(), continuation));
    }

    @Test
    public void referralSignUpLinkKeepsItsCode() throws Exception {
        MainActivity main = (MainActivity) open(guest(), new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.velmevia.mobile"));

        // What Firebase Dynamic Links hands the main screen for a tapped referral link.
        new DynamicLinkCallback(main.getIntent(), main.presenter.activityCompat, true)
                .onSuccess(new PendingDynamicLinkData("https://velmevia.page.link/referral/sign-up?code=AB12CD34", 0, 0L, null) {
                });

        // An empty default means a missing referral code fails the comparison.
        assertEquals("AB12CD34", new AppPreferences(main).prefs.getString("referralCode", ""));
    }

    @Test
    public void cityPassLinksAskTheWalletAndConnectItsSignature() throws Exception {
        AppDriver driver = SampleLogin.start();

        // The wallet app is asked to sign a fresh nonce for the DID.
        Activity main = open(driver, link("velmevia://seldalix/did?did=did:citypass:77"));
        assertEquals("did:citypass:77", new AppPreferences(main).prefs.getString("daDid", ""));
        // The DID link stores the DID and a 32-character nonce before the wallet is asked to sign.
        assertEquals(32, new AppPreferences(main).prefs.getString("daNonce", "").length());

        main = open(driver, link("velmevia://seldalix/signature?result=true&signature=c2lnbmVk&did=did:citypass:77"));
        // The connect dialog (others, such as an update prompt, may stand beside it).
        String title = main.getString(R.string.login_city_pass_connect_title);
        // The dialog is found by the title it shows rather than by tag, skipping fragments without
        // a view; get() throws if no dialog shows the connect title.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment && f.getView() != null && shows(f.getView(), title)).findFirst().get();
        dialog.requireView().findViewById(R.id.action_popup_confirm_positive).performClick();
        driver.settle(1000, 10000);

        // Confirming sends the DID to the server, which records it for user 1; the app then sets
        // its seldalixConnect flag.
        assertEquals("did:citypass:77", Partners.of(server).cityPassDids.get(1L));
        assertTrue(new AppPreferences(main).prefs.getBoolean("seldalixConnect", false));
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the given text.
     * contentEquals compares against any CharSequence, including styled text, and false means no
     * view in the tree matched.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
