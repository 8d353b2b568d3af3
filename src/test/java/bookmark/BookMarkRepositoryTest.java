/*
 * Runs BookMarkRepository against a real Room database in Robolectric's application context. Every
 * test body goes through onWorker, which submits it to a single-thread executor and blocks until
 * it ends, so failures surface on the test thread. One test checks lookup by type and seq,
 * newest-first order and deletion by the full key. The other checks that reinserting an existing
 * key replaces the row.
 */
package bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velmevia.mobile.data.database.entity.bookmark.BookMark;
import com.velmevia.mobile.main.maps.model.PoiTypeFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bookmarking a lot: the Room table keyed by (type, seq, name), newest first. Room refuses the main
 * thread, so each test runs on a worker thread as the app's callers do.
 */
@RunWith(RobolectricTestRunner.class)
public class BookMarkRepositoryTest {

    /**
     * Lets test lambdas throw checked exceptions.
     */
    private interface Body {
        void run() throws Exception;
    }

    private static void onWorker(Body body) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            // Returning null makes the lambda a Callable, which may throw checked exceptions;
            // get() waits for the body to finish.
            worker.submit(() -> {
                body.run();
                return null;
            }).get();
        } catch (ExecutionException e) {
            // A failed assertion throws AssertionError, an Error, so it is rethrown as is; any
            // other cause is an Exception. Unwrapping reports the original failure instead of the
            // ExecutionException wrapper.
            if (e.getCause() instanceof Error) {
                throw (Error) e.getCause();
            }
            throw (Exception) e.getCause();
        } finally {
            // Shutting down in finally lets the worker thread end even when the body fails.
            worker.shutdown();
        }
    }

    @Test
    public void aBookmarkIsFoundByTypeAndSeqAndGoneOnceRemoved() throws Exception {
        onWorker(() -> {
            BookMarkRepository repository = new BookMarkRepository(RuntimeEnvironment.getApplication());
            ArrayList<BookMark> rows = new ArrayList<>();
            // The last values, 1000 and 2000, are what the newest-first order is checked against:
            // row 102, with 2000, must come first.
            rows.add(new BookMark(PoiTypeFlag.PUBLIC.name(), 101L, "시청 공영주차장", "서울 중구", 37.5663, 126.9779, 1000L));
            rows.add(new BookMark(PoiTypeFlag.PUBLIC.name(), 102L, "덕수궁 제휴주차장", null, 37.5658, 126.9752, 2000L));
            repository.insertAll(rows);

            assertTrue(repository.isBookMarked(PoiTypeFlag.PUBLIC, 101L));
            assertFalse(repository.isBookMarked(PoiTypeFlag.PUBLIC, 999L));
            List<BookMark> all = repository.getDatabase().bookMarkDao().getAll();
            assertEquals(102L, all.get(0).seq);

            // Deletion takes seq, type name and lot name, the three key parts.
            repository.getDatabase().bookMarkDao().delete(101L, PoiTypeFlag.PUBLIC.name(), "시청 공영주차장");
            assertFalse(repository.isBookMarked(PoiTypeFlag.PUBLIC, 101L));
            assertTrue(repository.isBookMarked(PoiTypeFlag.PUBLIC, 102L));
        });
    }

    @Test
    public void theSameKeyReplacesTheRowInsteadOfAddingOne() throws Exception {
        onWorker(() -> {
            BookMarkRepository repository = new BookMarkRepository(RuntimeEnvironment.getApplication());
            ArrayList<BookMark> rows = new ArrayList<>();
            rows.add(new BookMark(PoiTypeFlag.PUBLIC.name(), 7L, "을지로", "old", 37.5, 126.9, 1L));
            repository.insertAll(rows);
            rows.clear();
            // Same type, seq and name as the first insert; only the address and the last value
            // differ.
            rows.add(new BookMark(PoiTypeFlag.PUBLIC.name(), 7L, "을지로", "new", 37.5, 126.9, 2L));
            repository.insertAll(rows);

            List<BookMark> same = new ArrayList<>();
            for (BookMark row : repository.getDatabase().bookMarkDao().getAll()) {
                if (row.seq == 7L) {
                    same.add(row);
                }
            }
            // Exactly one row for seq 7, holding the second address, shows the insert replaced the
            // row rather than adding one or keeping the old one.
            assertEquals(1, same.size());
            assertEquals("new", same.get(0).address);
        });
    }
}
