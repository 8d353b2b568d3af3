/*
 * Holds the bookmark screen's state in a MutableStateFlow that the load, remove and update
 * coroutines change with update, and exposes it read-only as uiStateFlow.
 */
package bookmark

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class BookMarkViewModel : ViewModel() {
    /**
     * Set from outside; each coroutine returns early or skips its storage call while this is null.
     */
    var repository: BookMarkRepository? = null

    // ==============================================================================================
    val uiState = MutableStateFlow(
        UiState()
    )

    val uiStateFlow = uiState.asStateFlow()

    data class UiState(
        val removeItem: BookMarkItem? = null,
        val bookMarkItems: List<BookMarkItem> = mutableListOf(),
    )
}
