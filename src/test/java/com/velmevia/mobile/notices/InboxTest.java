package com.velmevia.mobile.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.profile.inbox.InboxActivity;
import com.velmevia.mobile.profile.notice.NoticeTabActivity;
import com.velmevia.mobile.profile.setting.notification.NotificationSettingActivity;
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

import java.util.Date;
import java.util.List;

import standin.Notices;
import standin.StandInServer;

/**
 * The inbox: the main screen's unread badge, the drawer's inbox, its two categories, paging and the rows' links;
 * its marketing push prompt, and the phone's notification settings that it and the settings screen open.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxTest {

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

    @After
    public void restoreInboxes() throws Exception {
        server.close();
        server = StandInServer.start(server.port());
    }

    @Test
    public void unreadBadgeLeadsToTheInboxWhoseRowOpensItsLink() throws Exception {
        AppDriver driver = SampleLogin.start();
        Activity main = driver.current();
        assertEquals(View.VISIBLE, main.findViewById(R.id.badge_new).getVisibility());
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_move_alarm_notice).performClick();
        Activity inbox = driver.settle(1500, 10000);

        assertEquals(InboxActivity.class, inbox.getClass());
        List<String> texts = ComposeNodes.texts();
        assertTrue(texts.toString(), texts.contains("알림") && texts.contains("혜택/이벤트"));
        // Newest first, each unread message marked.
        assertTrue(texts.toString(), texts.indexOf("새 공지사항") >= 0 && texts.indexOf("새 공지사항") < texts.indexOf("주차권 구매 완료"));
        assertTrue(texts.toString(), texts.contains("숭례문 공영주차장 당일권을 구매했습니다."));
        assertTrue(texts.toString(), texts.stream().filter("NEW"::equals).count() >= 2);
        // Listing both categories read them on the server.
        assertEquals(2, Notices.of(server).lastReadAt.get(1L).size());

        ComposeNodes.click("새 공지사항");
        Activity notice = driver.settle(1500, 10000);
        assertEquals(NoticeTabActivity.class, notice.getClass());
        assertEquals(5L, notice.getIntent().getLongExtra("noticeSeq", 0));
        assertFalse(main.getSharedPreferences(main.getPackageName() + "_preferences", 0).getBoolean("new_inbox", true));
    }

    @Test
    public void eventCategoryFromALinkLoadsTheNextPageAtItsEnd() throws Exception {
        List<Notices.Message> messages = Notices.of(server).inboxes.get(1L);
        long now = System.currentTimeMillis();
        for (int i = 1; i <= 25; i++) {
            messages.add(new Notices.Message("e" + i, 200, "혜택 " + i, "", "https://l.app.example/coupon", new Date(now - (30 - i) * 60000L)));
        }
        AppDriver driver = SampleLogin.start();
        Activity main = driver.current();
        // As DeepLinkRepository builds it for https://l.app.example/inbox?category=200.
        main.startActivity(new Intent(main, InboxActivity.class).putExtra("category", 200).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        driver.until(() -> ComposeNodes.texts().contains("혜택 25"), 10000);

        // The page's last row, scrolled to, asks for the next page after it; that one is the last.
        ComposeNodes.scrollTo("혜택 25", 19);
        driver.settle(1500, 10000);
        List<String> pages = server.requests.stream().filter(r -> r.startsWith("GET /user/inbox?category=200")).toList();
        assertEquals(pages.toString(), 2, pages.size());
        assertTrue(pages.toString(), pages.get(1).endsWith("nextKey=e6"));
    }

    @Test
    public void inboxOpenedWithAnExpiredTokenListsBothCategoriesAfterARefresh() throws Exception {
        AppDriver driver = SampleLogin.start();
        server.accounts.expireTokens(server.accounts.users.get(1L));

        // Both categories' calls are answered 401: one refreshes the token, the other, refused while
        // the refresh runs, is sent again after it and its answer is listed.
        Activity main = driver.current();
        main.startActivity(new Intent(main, InboxActivity.class).putExtra("category", 200));
        driver.until(() -> ComposeNodes.texts().containsAll(List.of("이벤트 당첨 안내", "새 공지사항")), 10000);
    }

    private static final String NEXT_TIME = "user.notification.marketing.popup.nextTimeMills";

    /** Once the prompt is due again, leaving the 혜택/이벤트 tab and coming back asks the server again and shows it. */
    private void askAgain(AppDriver driver, SharedPreferences prefs) throws Exception {
        prefs.edit().remove(NEXT_TIME).commit();
        // The answered prompt's sheet closes first.
        driver.settle(500, 3000);
        ComposeNodes.click("알림");
        driver.settle(500, 5000);
        long asked = consentCalls("GET");
        ComposeNodes.click("혜택/이벤트");
        driver.until(() -> consentCalls("GET") > asked, 10000);
        driver.settle(500, 3000);
    }

    /** How often the app asked the server for the user's consents, or sent them. */
    private static long consentCalls(String method) {
        return server.requests.stream().filter(r -> r.startsWith(method + " ") && r.endsWith("/user/notification")).count();
    }

    /** The phone's notifications are off: the app was started on a phone with them off. */
    private static Activity withNotificationsOff(AppDriver driver) {
        Activity main = driver.current();
        shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        return main;
    }

    /** The intent that the app just started opens the phone's notification settings of this app. */
    private static void assertOpensNotificationSettings(Activity screen) {
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(screen.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void eventCategoryAsksForMarketingPushWhichLaterLeavesOffAndAgreeingTurnsOn() throws Exception {
        server.accounts.users.get(1L).consents.put("isAgreedMarketingPush", false);
        AppDriver driver = SampleLogin.start();
        Activity main = withNotificationsOff(driver);
        long asked = consentCalls("GET");
        main.startActivity(new Intent(main, InboxActivity.class).putExtra("category", 200).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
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
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().stream().anyMatch(t -> t.endsWith("수신 동의 처리됐습니다.")));
        ComposeNodes.click("허용하기");
        assertOpensNotificationSettings(main);
    }

    @Test
    public void notificationSettingsOfferThePhonesSettingsWhileItsNotificationsAreOff() throws Exception {
        AppDriver driver = SampleLogin.start();
        Activity main = withNotificationsOff(driver);
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_setting).performClick();
        RecyclerView rows = driver.settle(500, 10000).findViewById(R.id.rv_setting_list);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity screen = driver.settle(1000, 10000);
        assertEquals(NotificationSettingActivity.class, screen.getClass());

        ComposeNodes.click("기기 알림이 꺼져있어요.");
        assertOpensNotificationSettings(screen);
    }
}
