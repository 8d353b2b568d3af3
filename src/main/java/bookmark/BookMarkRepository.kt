/*
 * Wraps the bookmark DAO. Single inserts and deletes are launched fire-and-forget on the IO
 * dispatcher, while insertAll and isBookMarked run on the caller's thread. Lookups match on seq
 * and the type's name, and the last BookMark field holds an ordering value.
 */
package bookmark

import android.content.Context
import com.velmevia.mobile.data.database.BookMarkDatabase
import com.velmevia.mobile.main.maps.model.PoiTypeFlag
import com.velmevia.mobile.data.database.entity.bookmark.BookMark
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.printAppLog

class BookMarkRepository(context: Context) {

    val database: BookMarkDatabase = BookMarkDatabase.getInstance(context.applicationContext)

    /**
     * Returns before the row is written; the last BookMark field gets the current time in
     * milliseconds, so later inserts carry larger values.
     */
    fun insert(item: BookMarkItem) {
        CoroutineScope(Dispatchers.IO).launch {
            "BookMarkRepository.insert() --> item : $item".printAppLog()
            database.bookMarkDao().insert(
                BookMark(
                    item.type.name,
                    item.seq,
                    item.title,
                    item.address,
                    item.latitude,
                    item.longitude,
                    System.currentTimeMillis()
                )
            )
        }
    }

    /**
     * Unlike insert, this calls the DAO directly on the caller's thread; the preference migrator
     * relies on that.
     */
    fun insertAll(bookMarks: ArrayList<BookMark>) {
        "BookMarkRepository.insert() --> bookMarks : $bookMarks".printAppLog()
        database.bookMarkDao().insertAll(bookMarks)
    }

    /**
     * Also asynchronous: it passes seq, type and name to the DAO delete and returns before the
     * deletion finishes.
     */
    fun remove(seq: Long, type: String, name: String) {
        CoroutineScope(Dispatchers.IO).launch {
            "BookMarkRepository.remove() --> type : $type, seq : $seq, name : $name".printAppLog()
            database.bookMarkDao().delete(seq, type, name)
        }
    }

    /**
     * Blocking lookup by seq and type name that is true when the DAO returns any row;
     * checkBookmarked wraps it to run on IO.
     */
    fun isBookMarked(type: PoiTypeFlag, seq: Long): Boolean {
        val bookMark = database.bookMarkDao().find(seq, type.name)
        "BookMarkRepository.isBookMarked() --> bookMark : $bookMark".printAppLog()
        return bookMark != null
    }

    /** isBookMarked off the main thread; callback gets the Boolean result on the main thread. */
    fun checkBookmarked(type: PoiTypeFlag, seq: Long, callback: android.support.v4.media.SuccessCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val marked = isBookMarked(type, seq)
            withContext(Dispatchers.Main) { callback.onSuccess(marked) }
        }
    }
}
