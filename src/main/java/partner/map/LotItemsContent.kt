/*
 * Produces the item content for a horizontal row of lot chips, given each index by a lazy list. A
 * chip is marked selected when it equals selectedLot, and its tap goes through LotClickAction.
 */
package partner.map

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * Index 0 gets a leading 12dp spacer and the last index gets a trailing one; a single lot gets
 * both.
 */
inline fun LotItemsContent(
    lots: List<TicketFilter>,
    selectedLot: TicketFilter?,
    scope: CoroutineScope,
    noinline onLotClick: (TicketFilter) -> Unit,
    listState: LazyListState,
): @Composable LazyItemScope.(index: Int) -> Unit = {
    if (it == 0) Spacer(Modifier.width(12.dp))

    TicketFilterChip(
        lot = lots[it],
        isSelected = selectedLot == lots[it],
        onClick = LotClickAction(
            scope = scope,
            onClick = onLotClick,
            lots = lots,
            index = it,
            listState = listState
        )
    )

    if (it == lots.size - 1) Spacer(Modifier.width(12.dp))
}
