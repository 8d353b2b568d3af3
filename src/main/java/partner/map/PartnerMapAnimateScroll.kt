/*
 * Scrolls a lazy list with a 500 ms tween so that the row of the focused POI lands at the top of
 * the viewport. Visible targets use measured item sizes, while off-screen targets use an estimate
 * from each POI's ticket count.
 */
package partner.map

import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.min

internal suspend fun PartnerMapAnimateScroll(
    listState: LazyListState,
    uiState: State<PartnerMapViewModel.UiState>,
    density: Density
) {
    // Skips while any scroll, by the user or by an animation, is still running.
    if (listState.isScrollInProgress) return
    val ticketList = uiState.value.poiTickets ?: return
    val currentIndex = ticketList.indexOf(uiState.value.focusedPOI)
    if (currentIndex <= -1) return

    // Pixel distance to the focused item: a Float when it is off screen, an Int when it is visible
    val distance: Number = listState.layoutInfo.visibleItemsInfo.any { it.index == currentIndex }.let {
        if (!it) {
            val startIndex = min(listState.firstVisibleItemIndex, currentIndex)
            val endIndex = max(listState.firstVisibleItemIndex, currentIndex)
            (ticketList.subList(startIndex, endIndex).sumOf {
                // Estimated height per POI: 2 tickets give 2*60+50 = 170 dp, which is turned into
                // pixels and truncated.
                with(density) { (it.tickets.size * 60 + 50).dp.toPx() }.toInt()
            }).let {
                // Negated when the focused row is above the first visible one, so the list scrolls
                // up.
                if (listState.firstVisibleItemIndex > currentIndex) it * -1 else it
            }.toFloat() - listState.firstVisibleItemScrollOffset
        } else {
            // Uses the measured sizes of the visible rows that come before the focused one.
            listState.layoutInfo.visibleItemsInfo.sumOf {
                if (it.index < currentIndex) it.size else 0
            } - listState.firstVisibleItemScrollOffset
        }
    }

    // Only an Int zero is skipped
    if (distance != 0) {
        listState.animateScrollBy(distance.toFloat(), animationSpec = tween(500))
    }
}
