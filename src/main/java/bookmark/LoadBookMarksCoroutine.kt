/*
 * Streams bookmarks from the repository into the view model, logging each batch's keys to the app
 * log and Crashlytics before swapping in the whole list.
 */
package bookmark

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.update
import logging.AppLog

internal suspend fun loadBookMarksCoroutine(viewModel: BookMarkViewModel) {
    // Without a repository nothing loads and the current list stays as it is.
    val repository = viewModel.repository ?: return

    val action = kotlinx.coroutines.flow.callbackFlow<List<BookMarkItem>> { GetAllBookMarksAction(this, repository)() }
    // Suspends for as long as the flow stays open; each emission replaces the list instead of
    // appending to it.
    action.collect { items ->
        val message = "bookMarkItems(${items.size}) : ${items.map { it.buildKey() }}"
        AppLog.e(message)
        FirebaseCrashlytics.getInstance().log(message)
        viewModel.uiState.update { currentState ->
            currentState.copy(
                bookMarkItems = items,
            )
        }
    }
}
