package com.velmevia.mobile.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.profile.notice.NoticeTabActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.Notices;
import standin.StandInServer;

/** Notices and events: the drawer's notice screen, the notice that a link or push opens, and the event tab's marketing push prompt. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest {

    private static StandInServer server;
    private AppDriver driver;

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

    @After
    public void restoreNotices() throws Exception {
        server.close();
        server = StandInServer.start(server.port());
    }

    private Activity startMain() throws Exception {
        driver = new AppDriver();
        driver.startProviders();
        driver.launch();
        return driver.settle(2000, 30000);
    }

    private Activity openFromDrawer(Activity main) throws Exception {
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_notice).performClick();
        return driver.settle(1000, 10000);
    }

    /** Back out of the screen: it finishes, pauses and its window goes. */
    private static void leave(Activity screen) {
        screen.onBackPressed();
        ReflectionHelpers.callInstanceMethod(Activity.class, screen, "performPause");
        screen.getWindowManager().removeViewImmediate(screen.getWindow().getDecorView());
    }

    /** The body shown inline under the open notice, or null when none is open. */
    private static String inlineBody(View view) {
        if (view instanceof WebView && view.isShown()) {
            return shadowOf((WebView) view).getLastLoadDataWithBaseURL().data;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String body = inlineBody(((ViewGroup) view).getChildAt(i));
                if (body != null) {
                    return body;
                }
            }
        }
        return null;
    }

    @Test
    public void drawerOpensNoticesWithNewBadgesAndInlineBodyUntilRead() throws Exception {
        Activity main = startMain();
        Activity screen = openFromDrawer(main);

        assertEquals(NoticeTabActivity.class, screen.getClass());
        List<String> texts = ComposeNodes.texts();
        // Newest first; the notice and the event of the last week are new.
        assertTrue(texts.toString(), texts.indexOf("앱 업데이트 안내") < texts.indexOf("설 연휴 고객센터 운영 안내"));
        assertTrue(texts.toString(), texts.contains("친구 초대 이벤트"));
        assertEquals(texts.toString(), 2, texts.stream().filter("NEW"::equals).count());

        ComposeNodes.click("앱 업데이트 안내");
        driver.settle(1000, 10000);
        assertEquals("<p>새 버전에서 \"정기권\" 연장이 쉬워졌습니다.</p>", inlineBody(screen.getWindow().getDecorView()));
        assertEquals(ComposeNodes.texts().toString(), 1, ComposeNodes.texts().stream().filter("NEW"::equals).count());
        ComposeNodes.click("앱 업데이트 안내");
        driver.settle(1000, 10000);
        assertNull(inlineBody(screen.getWindow().getDecorView()));

        // Leaving the screen marks everything up to the config's newest notice read.
        leave(screen);
        SharedPreferences prefs = screen.getSharedPreferences(screen.getPackageName() + "_preferences", 0);
        assertEquals(5, prefs.getInt("noticeReadSeq", 0));
        assertTrue(prefs.getBoolean("noticeRead", false));
        openFromDrawer(main);
        assertFalse(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("NEW"));
    }

    @Test
    public void linkToAnEventOpensTheEventTabWithItsBody() throws Exception {
        Activity main = startMain();
        // As DeepLinkRepository builds it for https://l.app.example/notice?noticeSeq=4.
        main.startActivity(new Intent(main, NoticeTabActivity.class).putExtra("noticeSeq", 4L).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        Activity screen = driver.until(() -> inlineBody(driver.current().getWindow().getDecorView()) != null, 30000);

        assertEquals(NoticeTabActivity.class, screen.getClass());
        assertEquals("<p><a href=\"https://l.app.example/coupon\">쿠폰함 바로가기</a></p>", inlineBody(screen.getWindow().getDecorView()));
    }

    @Test
    public void emptyListAndWithdrawnNotice() throws Exception {
        Notices notices = Notices.of(server);
        notices.notices.removeIf(notice -> notice.type == 100);
        Activity screen = openFromDrawer(startMain());
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("등록된 공지사항이 없습니다."));

        // An event withdrawn after the list was shown can't be opened: the server's message shows.
        notices.notices.removeIf(notice -> notice.seq == 2);
        ComposeNodes.click("첫 주차권 구매 할인 이벤트");
        driver.settle(1000, 10000);
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("공지사항을 찾을 수 없습니다."));
        assertNull(inlineBody(screen.getWindow().getDecorView()));
    }

    private static final String NEXT_TIME = "user.notification.marketing.popup.nextTimeMills";

    /** Once the prompt is due again, leaving the 이벤트 tab and coming back asks the server again and shows it. */
    private void askAgain(AppDriver driver, SharedPreferences prefs) throws Exception {
        prefs.edit().remove(NEXT_TIME).commit();
        // The answered prompt's sheet closes first.
        driver.settle(500, 3000);
        ComposeNodes.click("공지사항");
        driver.settle(500, 5000);
        long asked = consentCalls("GET");
        ComposeNodes.click("이벤트");
        driver.until(() -> consentCalls("GET") > asked, 10000);
        driver.settle(500, 3000);
    }

    /** How often the app asked the server for the user's consents, or sent them. */
    private static long consentCalls(String method) {
        return server.requests.stream().filter(r -> r.startsWith(method + " ") && r.endsWith("/user/notification")).count();
    }

    @Test
    public void eventTabAsksForMarketingPushWhichLaterLeavesOffAndAgreeingTurnsOn() throws Exception {
        server.accounts.users.get(1L).consents.put("isAgreedMarketingPush", false);
        driver = SampleLogin.start();
        Activity main = driver.current();
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        openFromDrawer(main);
        long asked = consentCalls("GET");
        ComposeNodes.click("이벤트");
        driver.until(() -> consentCalls("GET") > asked, 10000);
        driver.settle(500, 3000);

        // "Later" sends nothing and asks again a day later; "not for a week", a week later.
        ComposeNodes.click("다음에");
        SharedPreferences prefs = main.getSharedPreferences(main.getPackageName() + "_preferences", 0);
        long later = prefs.getLong(NEXT_TIME, 0);
        askAgain(driver, prefs);
        ComposeNodes.click("일주일간 보지 않기");
        long week = prefs.getLong(NEXT_TIME, 0);
        assertTrue(later + " then " + week, later > 0 && week - later > 5 * 24 * 3600 * 1000L);
        assertEquals(0, consentCalls("POST"));
        assertFalse(server.accounts.users.get(1L).consents.get("isAgreedMarketingPush"));

        // Once due again, agreeing turns it on; with the phone's notifications off, the app offers their settings.
        askAgain(driver, prefs);
        ComposeNodes.click("혜택 알림 받기");
        driver.until(() -> ComposeNodes.texts().contains("기기 알림을 허용해 주세요"), 10000);
        assertTrue(server.accounts.users.get(1L).consents.get("isAgreedMarketingPush"));
        ComposeNodes.click("허용하기");
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(main.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
