/*
 * Checks whether a bookmark exists and reports the answer to a callback on the main thread.
 */
package bookmark

import com.velmevia.mobile.main.maps.model.PoiTypeFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.printAppLog

internal class CheckBookMarkedAction(
    private val repository: BookMarkRepository,
    private val type: PoiTypeFlag,
    private val seq: Long,
    private val callback: android.support.v4.media.SuccessCallback
) {

    operator fun invoke() {
        // The lookup runs on whatever thread calls invoke; only the callback moves to the main
        // dispatcher, in a new scope that is not kept anywhere.
        repository.database.bookMarkDao().find(seq, type.name).let {
            "BookMarkRepository.checkBookMarked() --> bookMark : $it".printAppLog()
            CoroutineScope(Dispatchers.Main).launch { callback.onSuccess(it != null) }
        }
    }
}
