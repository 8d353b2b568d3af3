package com.velmevia.mobile.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.profile.notice.NoticeTabActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.Notices;
import standin.StandInServer;

/** Notices and events: the drawer's notice screen, and the notice that a link or push opens. */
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
}
