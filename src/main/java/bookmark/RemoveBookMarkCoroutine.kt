/*
 * Deletes one bookmark from storage, matched by seq, type name and title, then drops it from the
 * list held in state.
 */
package bookmark

import kotlinx.coroutines.flow.update

internal suspend fun removeBookMarkCoroutine(
    viewModel: BookMarkViewModel,
    item: BookMarkItem,
) {
    // With no repository the storage call is skipped, yet the item still leaves the on-screen
    // list.
    viewModel.repository?.remove(
        seq = item.seq,
        type = item.type.name,
        name = item.title,
    )

    viewModel.uiState.update { currentState ->
        val newList = currentState.bookMarkItems.toMutableList()
        // Removes only the first element equal to the item; nothing changes if none matches.
        newList.remove(item)

        currentState.copy(bookMarkItems = newList)
    }
}
