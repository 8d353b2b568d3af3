/*
 * Builds a lot chip's click callback that centers the chip and reports the tapped lot.
 */
package partner.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.LazyListState

inline fun LotClickAction(
    scope: CoroutineScope,
    noinline onClick: (TicketFilter) -> Unit,
    lots: List<TicketFilter>,
    index: Int,
    listState: LazyListState
): () -> Unit = {
    scope.launch {
        // launch returns at once, so onClick runs before this scroll ends.
        scrollToLot(listState, index)
    }

    onClick(lots[index])
}
