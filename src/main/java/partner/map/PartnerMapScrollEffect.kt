/*
 * Jumps the current page back to its focus point without animation: the list to the focused POI,
 * and the detail to its top.
 */
package partner.map

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State

suspend fun PartnerMapScrollEffect(
    uiState: State<PartnerMapViewModel.UiState>,
    listState: ScrollState,
    displayState: LazyListState
) {
    when (uiState.value.currentPage) {
        PageType.List -> {
            val ticketList = uiState.value.poiTickets
            if (ticketList != null) {
                val currentIndex = ticketList.indexOf(uiState.value.focusedPOI)
                // A focused POI that is missing from the list gives -1, so no scroll happens.
                if (currentIndex >= 0) {
                    displayState.scrollToItem(currentIndex)
                }
            }
        }

        PageType.Detail -> {
            // Scrolling by minus the current offset reaches 0; at a value of 240 this calls
            // scrollBy(-240f).
            val maxFraction = 0 - listState.value
            listState.scrollBy(maxFraction.toFloat())
        }
    }
}
