/*
 * Robolectric tests that drive the main screen to a lot's detail sheet and check what the sheet
 * shows and what its buttons start. One StandInServer is started for the whole class, and its URL
 * is put in the velmevia.api.url system property before any screen starts. Each test builds a
 * fresh LotScreens, starts the main activity and opens a sheet by lot number. It then clicks and
 * reads the intents recorded by Robolectric's shadow application, whose getNextStartedActivity
 * hands them back oldest first. install registers packages with the shadow package manager so the
 * app finds them installed.
 */
package com.velmevia.mobile.lots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.kakao.sdk.roadview.RoadView;
import com.velmevia.mobile.R;
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerActivity;
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.details.ProductDetailsActivity;
import com.velmevia.mobile.thirdparty.daum.roadview.RoadViewActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ticket4.DetailsSheet;
import standin.Lots;
import standin.StandInServer;

/** The lot's detail sheet, opened from its pin on the main screen's map, and its buttons. */
@RunWith(RobolectricTestRunner.class)
public class LotSheetTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Set before any LotScreens starts, so the app sends its API calls to this server.
        System.setProperty("velmevia.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        // Cleared so a later test class does not pick up the address of a server that is now
        // closed.
        System.clearProperty("velmevia.api.url");
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void aPinOpensTheSheetWithTheLotTheServerHoldsAndItsTicketsLeadToTheTicket() throws Exception {
        LotScreens screens = new LotScreens();
        MainActivity main = screens.start();
        screens.openSheet(102);

        // contains on a List compares whole entries, so each expected string must be shown as one
        // complete text.
        List<String> shown = screens.topText();
        for (String text : new String[]{"남대문시장 제휴주차장", "서울 중구 남대문시장4길 21", "02-753-0102", "당일권", "12,000원", "월정기권", "야간권", "내일 18:00부터 구매 가능"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // Lot 102's sheet must have exactly one page in its image pager.
        assertEquals(1, main.detailsSheet.imagePagerAdapter.getCount());

        screens.click("당일권");
        // Settling lets the click's activity start finish before current() is read.
        screens.settle();
        assertEquals(ProductDetailsActivity.class, screens.driver.current().getClass());
    }

    @Test
    public void aLotTheServerNoLongerHoldsShowsItsMessage() throws Exception {
        LotScreens screens = new LotScreens();
        screens.start();
        // Removing lot 103's detail makes the pin's lookup fail; the finally puts it back because
        // other tests share this server.
        Lots.Detail gone = Lots.of(server).details.remove(103L);
        try {
            screens.tapPin(103);
        } finally {
            Lots.of(server).details.put(103L, gone);
        }

        assertEquals("주차장 정보가 없습니다.", ShadowToast.getTextOfLatestToast());
        // The failed lookup must leave the sheet without a lot.
        assertEquals(null, screens.main().detailsSheet.parkingLot);
    }

    @Test
    public void navigateOffersTheNavigationAppsAndStartsTheRouteInTheOnePicked() throws Exception {
        // Two navigation packages are installed, while kr.mappers.AtlanSmart is not, which sends
        // its choice to the install prompt.
        install("com.skt.tmap.ku");
        install("com.nhn.android.nmap");
        LotScreens screens = new LotScreens();
        MainActivity main = screens.start();
        screens.openSheet(101);
        // Each pair holds the label clicked in the chooser and the URI scheme that the started
        // route intent must carry.
        String[][] picks = {{main.getString(R.string.tmap), "tmap"}, {main.getString(R.string.naver_map), "nmap"}};
        for (String[] pick : picks) {
            main.detailsSheet.navigateButton.performClick();
            screens.settle();
            screens.click(pick[0]);
            // Each round pops only the intent its own click started, so the intents from earlier
            // rounds do not interfere.
            Intent route = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(pick[1], route.getData().getScheme());
            assertTrue(route.getDataString(), route.getDataString().contains("126.976"));
        }

        // An app that is not installed: its install prompt leads to the store.
        main.detailsSheet.navigateButton.performClick();
        screens.settle();
        screens.click(main.getString(R.string.atlan));
        screens.click(main.getString(R.string.do_install));
        // Confirming the install prompt opens the store page for the missing package.
        assertEquals("market://details?id=kr.mappers.AtlanSmart", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareSendsTheLotToKakaoTalkBySmsOrToAnotherApp() throws Exception {
        // With only this package installed, the first share target can address it directly.
        install("com.kakao.talk");
        LotScreens screens = new LotScreens();
        MainActivity main = screens.start();
        screens.openSheet(104);
        String[] targets = {main.getString(R.string.share_with_kakao), main.getString(R.string.share_with_sms), main.getString(R.string.share_with_etc)};
        for (String target : targets) {
            main.detailsSheet.shareButton.performClick();
            screens.settle();
            screens.click(target);
            Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (Intent.ACTION_CHOOSER.equals(sent.getAction())) {
                // When the intent is a chooser, the real send intent is wrapped in EXTRA_INTENT
                // and has to be unwrapped first.
                sent = sent.getParcelableExtra(Intent.EXTRA_INTENT);
            }
            // An SMS send carries its text in sms_body and other sends carry it in EXTRA_TEXT, so
            // the key is picked by which extra is present.
            String text = sent.getStringExtra(sent.hasExtra("sms_body") ? "sms_body" : Intent.EXTRA_TEXT);
            assertTrue(target + ": " + text, text.contains("[서울역 제휴주차장]") && text.contains("주소 : 서울 중구 한강대로 405") && text.contains("3시간권 9,000원"));
            // The intent must name com.kakao.talk exactly when the target is the first one, so
            // neither of the other two may address that package.
            assertEquals(target, target.equals(targets[0]), "com.kakao.talk".equals(sent.getPackage()));
        }
    }

    @Test
    public void theSheetOpensTheWebsitePhoneAddressRoadViewAndPhotos() throws Exception {
        LotScreens screens = new LotScreens();
        MainActivity main = screens.start();
        screens.openSheet(101);
        DetailsSheet sheet = main.detailsSheet;

        sheet.webInfo.performClick();
        // The website and phone intents are read from the activity's shadow, not the
        // application's.
        assertEquals("http://www.example.com/parking/101", shadowOf(main).getNextStartedActivity().getDataString());
        sheet.phoneInfo.performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:02-2133-0101", dial.getDataString());
        // A long press on the address copies it, and the first clip item must hold the plain
        // address text.
        sheet.addressInfo.performLongClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("서울 중구 세종대로 40", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the second photo must open the viewer on index 1, with the second URL in the
        // list it was passed.
        sheet.imagePagerAdapter.views.get(1).performClick();
        screens.settle();
        ImageViewPagerActivity viewer = (ImageViewPagerActivity) screens.driver.current();
        List<ImageViewPagerItem> photos = Parcels.unwrap(viewer.getIntent().getParcelableExtra("photosArray"));
        assertEquals(server.url() + "/photos/101-2.jpg", photos.get(1).url);
        assertEquals(1, viewer.viewPager.getCurrentItem());
        // Finishing the viewer brings the sheet back to the top before the road view button is
        // pressed.
        viewer.finish();

        sheet.roadViewButton.performClick();
        screens.settle();
        RoadViewActivity roadView = (RoadViewActivity) screens.driver.current();
        // find walks the road view screen's decor view for the first RoadView, whose coordinates
        // must match lot 101.
        RoadView view = (RoadView) LotScreens.find(roadView.getWindow().getDecorView(), v -> v instanceof RoadView);
        assertEquals(37.5598, view.getLatitude(), 1e-9);
        assertEquals(126.9760, view.getLongitude(), 1e-9);
    }
}
