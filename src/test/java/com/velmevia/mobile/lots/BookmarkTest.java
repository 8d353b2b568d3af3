package com.velmevia.mobile.lots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velmevia.mobile.R;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.bookmark.BookMarkActivity;
import com.velmevia.mobile.start.ComposeNodes;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import bookmark.BookMarkRepository;
import standin.StandInServer;

/** Bookmarking a lot from its sheet, and the bookmark screen that the main screen's button opens. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkTest {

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

    /** The bookmark database outlives a test in this VM (Room keeps one instance): each test starts and ends with none. */
    @Before
    @After
    public void clearBookmarks() throws Exception {
        Executors.newSingleThreadExecutor().submit(() -> new BookMarkRepository(RuntimeEnvironment.getApplication())
                .getDatabase().clearAllTables()).get();
    }

    /** Checks the stored bookmarks' seqs in their order, giving the app's background writes a moment. */
    private static void assertBookmarks(Long... expected) throws Exception {
        List<Long> seqs = new ArrayList<>();
        for (int tries = 0; tries < 50 && !seqs.equals(List.of(expected)); tries++) {
            Thread.sleep(tries == 0 ? 0 : 100);
            seqs.clear();
            Executors.newSingleThreadExecutor().submit(() -> new BookMarkRepository(RuntimeEnvironment.getApplication())
                    .getDatabase().bookMarkDao().getAll()).get().forEach(row -> seqs.add(row.seq));
        }
        assertEquals(List.of(expected), seqs);
    }

    private static void bookmark(LotScreens screens, long seq) throws Exception {
        screens.openSheet(seq);
        screens.press(screens.main().detailsSheet.bookmarkButton);
        screens.click("닫기");
    }

    @Test
    public void theSheetBookmarksTheLotAndRemovesItOnlyAfterConfirming() throws Exception {
        LotScreens screens = new LotScreens();
        MainActivity main = screens.start();
        bookmark(screens, 104);
        assertTrue(main.detailsSheet.bookmarkButton.isSelected());
        assertBookmarks(104L);

        screens.press(main.detailsSheet.bookmarkButton);
        screens.click(main.getString(R.string.close));
        assertTrue(main.detailsSheet.bookmarkButton.isSelected());
        assertBookmarks(104L);

        screens.press(main.detailsSheet.bookmarkButton);
        screens.click(main.getString(R.string.bookmark_delete_btn_ok));
        assertFalse(main.detailsSheet.bookmarkButton.isSelected());
        assertBookmarks();
    }

    @Test
    public void theBookmarkScreenListsReordersDeletesAndOpensALotOnTheMap() throws Exception {
        LotScreens screens = new LotScreens();
        MainActivity main = screens.start();
        bookmark(screens, 101);
        bookmark(screens, 104);
        assertBookmarks(104L, 101L);
        screens.press(main.findViewById(R.id.action_bookmark));
        assertEquals(BookMarkActivity.class, screens.driver.current().getClass());
        assertTrue(screens.composeBounds("서울역 제휴주차장").getTop() < screens.composeBounds("숭례문 공영주차장").getTop());

        // A long press and a drag moves 101 to the top; leaving the screen stores the order.
        screens.dragCompose("숭례문 공영주차장", "서울역 제휴주차장");
        assertTrue(screens.composeBounds("숭례문 공영주차장").getTop() < screens.composeBounds("서울역 제휴주차장").getTop());
        // Leaving the screen pauses it (which AppDriver leaves out), then goes back.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screens.driver.current());
        screens.driver.current().onBackPressed();
        screens.settle();
        assertBookmarks(101L, 104L);

        // The bookmark icon at the row's end asks to confirm the removal.
        screens.press(main.findViewById(R.id.action_bookmark));
        screens.tapRowIcon("서울역 제휴주차장");
        ComposeNodes.click(main.getString(R.string.bookmark_delete_btn_ok));
        screens.settle();
        assertBookmarks(101L);

        // A tap on a bookmark shows its lot on the map.
        ComposeNodes.click("숭례문 공영주차장");
        screens.settle();
        assertEquals(MainActivity.class, screens.driver.current().getClass());
        assertEquals(101L, main.detailsSheet.parkingLot.getSeq());
    }
}
