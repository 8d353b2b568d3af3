/*
 * Writes the current on-screen order of the bookmarks back to the repository in one insertAll
 * call, storing each item's position as its updateTimeMills.
 */
package bookmark

import com.velmevia.mobile.data.database.entity.bookmark.BookMark
import logging.AppLog

internal suspend fun updateBookMarksCoroutine(viewModel: BookMarkViewModel) {
    val repository = viewModel.repository ?: return

    val uiStateFlow = viewModel.uiStateFlow
    // Reads one snapshot of state, so changes made after this point are not saved.
    val currentState = uiStateFlow.value

    val items = currentState.bookMarkItems
    // The list is reversed so the last row gets index 0. For [A, B, C] the saved values are C=0,
    // B=1, A=2, so the top row holds the largest number.
    val localItems =
        if (items.size <= 1) {
            items.toList()
        } else {
            items.reversed()
        }

    AppLog.e("BookMarkRepository.update() --> items : $localItems")

    repository.insertAll(bookMarks = ArrayList(localItems.mapIndexed { index, item ->
        BookMark(
            type = item.type.name,
            seq = item.seq,
            name = item.title,
            address = item.address,
            latitude = item.latitude,
            longitude = item.longitude,
            updateTimeMills = index.toLong()
        )
    }))
}
