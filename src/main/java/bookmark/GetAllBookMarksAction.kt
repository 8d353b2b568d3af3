/*
 * Loads every bookmark row and converts the rows to BookMarkItem values with duplicate keys
 * removed. It sends that list once into a producer channel and then suspends until the channel
 * closes.
 */
package bookmark

import android.text.TextUtils
import com.velmevia.mobile.main.maps.model.PoiTypeFlag
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import logging.printAppLog

internal class GetAllBookMarksAction(
    private val producer: ProducerScope<List<BookMarkItem>>,
    private val repository: BookMarkRepository
) {
    suspend operator fun invoke() {
        // Type strings matching no PoiTypeFlag name become NONE, and a null address becomes an
        // empty string.
        repository.database.bookMarkDao().getAll().also {
            "BookMarkRepository.getAllBookMarks() --> bookMarks : $it".printAppLog()
        }.fold(mutableListOf<BookMarkItem>()) { list, bookMark ->
            BookMarkItem(
                PoiTypeFlag.values().firstOrNull { TextUtils.equals(it.name, bookMark.type) } ?: PoiTypeFlag.NONE,
                bookMark.seq,
                bookMark.name,
                bookMark.address ?: "",
                bookMark.latitude,
                bookMark.longitude
            ).let {
                // Keeps the first row for each buildKey, so two rows with equal type, seq and name
                // but different coordinates yield one item. Each check scans the whole list, so
                // the work grows with the square of the row count.
                if (list.isNotEmpty().not() || list.find { listBookMark -> listBookMark.buildKey() == it.buildKey() } == null) list.add(it)
            }
            list
        }.let { producer.trySend(it) }
        // Holds the producer open until the collector stops or cancels, so the flow does not
        // complete after its single emission.
        producer.awaitClose()
    }
}
