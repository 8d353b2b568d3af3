/*
 * Moves bookmarks from the app's default shared preferences into the database. The stored string
 * is split on #& into entries and each entry on /#/ into fields, which become BookMark rows
 * carrying an order value. The rows are inserted in one batch, and only afterwards is the
 * preference key removed, so a failing insert leaves the data in place for another attempt.
 */
package bookmark

import android.content.Context
import android.content.SharedPreferences
import formatting.NumberParsing
import com.velmevia.mobile.data.database.entity.bookmark.BookMark
import logging.printAppLog

internal class BookMarkPrefMigrator(private val context: Context) {

    fun migrate() {
        val prefs: SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        // Returns early when the key is absent, so after a successful run later calls do nothing.
        val bookMarks = prefs.getString("recentlyBookMark", null)?.let { (it as java.lang.String).split("#&") }
            .takeIf { it?.isNotEmpty() == true } ?: return
        "BookMarkRepository.insertFromPref() --> bookMarks : $bookMarks".printAppLog()
        val list = ArrayList<BookMark>()
        // Entries are stored as type/#/title/#/address/#/seq/#/latitude/#/longitude
        bookMarks.reversed().forEachIndexed { index, bookMark ->
            val fields = bookMark.split("/#/")
            // Entries with fewer than six fields are skipped, yet they still use up an index.
            if (fields.size >= 6) {
                list.add(
                    BookMark(
                        fields[0],
                        NumberParsing.parseLongOr(Long.MIN_VALUE, fields[3]),
                        fields[1],
                        fields[2],
                        NumberParsing.parseDoubleOr(fields[4], 0.0),
                        NumberParsing.parseDoubleOr(fields[5], 0.0),
                        index.toLong()
                    )
                )
            }
        }
        // Restores the stored order A, B, C while keeping the indexes assigned above.
        list.reverse()
        // Runs synchronously on the calling thread, because insertAll does not switch dispatchers.
        BookMarkRepository(context).insertAll(list)
        prefs.edit().remove("recentlyBookMark").apply()
    }
}
