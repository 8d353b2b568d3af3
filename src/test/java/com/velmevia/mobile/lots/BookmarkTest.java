package com.velmevia.mobile.lots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.database.entity.bookmark.BookMark;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.bookmark.BookMarkActivity;

import org.junit.AfterClass;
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

    /** The bookmarked lots' seqs in the stored order, once the app's background writes show the expected count. */
    private static List<Long> bookmarks(int expected) throws Exception {
        List<Long> seqs = new ArrayList<>();
        for (int tries = 0; tries < 50; tries++) {
            List<BookMark> rows = Executors.newSingleThreadExecutor().submit(() ->
                    new BookMarkRepository(RuntimeEnvironment.getApplication()).getDatabase().bookMarkDao().getAll()).get();
            seqs.clear();
            rows.forEach(row -> seqs.add(row.seq));
            if (seqs.size() == expected) {
                break;
            }
            Thread.sleep(100);
        }
        return seqs;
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
        assertEquals(List.of(104L), bookmarks(1));

        screens.press(main.detailsSheet.bookmarkButton);
        screens.click(main.getString(R.string.close));
        assertTrue(main.detailsSheet.bookmarkButton.isSelected());
        assertEquals(List.of(104L), bookmarks(1));

        screens.press(main.detailsSheet.bookmarkButton);
        screens.click(main.getString(R.string.bookmark_delete_btn_ok));
        assertFalse(main.detailsSheet.bookmarkButton.isSelected());
        assertEquals(List.of(), bookmarks(0));
    }

    @Test
    public void theBookmarkScreenListsReordersDeletesAndOpensALotOnTheMap() throws Exception {
        LotScreens screens = new LotScreens();
        MainActivity main = screens.start();
        bookmark(screens, 101);
        bookmark(screens, 104);
        bookmarks(2);
        screens.press(main.findViewById(R.id.action_bookmark));
        assertEquals(BookMarkActivity.class, screens.driver.current().getClass());
        screens.awaitCompose("숭례문 공영주차장");
        List<String> shown = new ArrayList<>();
        screens.composeTexts().forEach(e -> shown.add(e.getKey()));
        assertTrue(shown.toString(), shown.indexOf("서울역 제휴주차장") < shown.indexOf("숭례문 공영주차장"));

        // A long press and a drag moves 101 to the top; leaving the screen stores the order.
        screens.dragCompose("숭례문 공영주차장", "서울역 제휴주차장");
        screens.driver.current().onBackPressed();
        screens.settle();
        assertEquals(List.of(101L, 104L), bookmarks(2));

        // The bookmark icon at the row's end asks to confirm the removal.
        screens.press(main.findViewById(R.id.action_bookmark));
        screens.awaitCompose("서울역 제휴주차장");
        var row = screens.composeTexts().stream().filter(e -> e.getKey().equals("서울역 제휴주차장")).findFirst().get().getValue();
        screens.tapCompose("서울역 제휴주차장", screens.driver.current().getWindow().getDecorView().getWidth() - 30, row.getTop());
        screens.tapCompose(main.getString(R.string.bookmark_delete_btn_ok));
        assertEquals(List.of(101L), bookmarks(1));

        // A tap on a bookmark shows its lot on the map.
        screens.tapCompose("숭례문 공영주차장");
        assertEquals(MainActivity.class, screens.driver.current().getClass());
        assertEquals(101L, main.detailsSheet.parkingLot.getSeq());
    }
}
