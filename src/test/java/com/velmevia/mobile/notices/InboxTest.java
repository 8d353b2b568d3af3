package com.velmevia.mobile.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velmevia.mobile.R;
import com.velmevia.mobile.profile.inbox.InboxActivity;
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

import java.util.Date;
import java.util.List;

import standin.Notices;
import standin.StandInServer;

/** The inbox: the main screen's unread badge, the drawer's inbox, its two categories, paging and the rows' links. */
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
        driver.settle(1500, 10000);
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("혜택 25"));

        // The page's last row, scrolled to, asks for the next page after it; that one is the last.
        ComposeNodes.scrollTo("혜택 25", 19);
        driver.settle(1500, 10000);
        List<String> pages = server.requests.stream().filter(r -> r.startsWith("GET /user/inbox?category=200")).toList();
        assertEquals(pages.toString(), 2, pages.size());
        assertTrue(pages.toString(), pages.get(1).endsWith("nextKey=e6"));
    }
}
