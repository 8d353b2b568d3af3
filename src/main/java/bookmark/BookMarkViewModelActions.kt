package bookmark

import kotlinx.coroutines.flow.MutableStateFlow

/** The writable state of the bookmark list (drag-to-reorder writes the new order here). */
internal val BookMarkViewModel.mutableUiStateFlow: MutableStateFlow<BookMarkViewModel.UiState>
    get() = uiState

/** Loads the saved bookmarks into the state. */
internal suspend fun BookMarkViewModel.load() = loadBookMarksCoroutine(this)

/** Saves the list in its current order. */
internal suspend fun BookMarkViewModel.update() = updateBookMarksCoroutine(this)
