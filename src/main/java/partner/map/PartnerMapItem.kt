/*
 * Composes one POI row of a lazy list: a PoiTicketCard, marked selected when its POI equals
 * selectedItem, with click callbacks bound to that POI. The last row of a list with two or more
 * items also gets a bottom spacer that fills whatever part of maxHeight the card does not use.
 */
package partner.map

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.max

internal class PartnerMapItem(
    private val items: List<POITicket>,
    private val selectedItem: POITicket,
    private val maxHeight: Float,
    private val onItemClick: (POITicket) -> Unit,
    private val onTicketSelect: (POITicket, Ticket) -> Unit
) {
    @Composable
    internal operator fun LazyItemScope.invoke(
        index: Int
    ) {
        val item = items[index]
        val isSelected = item == selectedItem
        val transformFirst = SelectItemAction(
            onSelect = onItemClick,
            ticket = item
        )
        // Ticket taps pick a ticket only on the selected card; on other cards the tap is forwarded
        // as a POI click.
        val transform = TicketClickHandler(
            item = item,
            selectedItem = selectedItem,
            onSelectTicket = onTicketSelect,
            onTicketClick = onItemClick
        )
        PoiTicketCard(
            item = item,
            isSelected = isSelected,
            onClick = transformFirst,
            onTicketSelect = transform
        )
        if (items.size >= 2 && index == items.size - 1) {
            // 마지막이면 아이템의 높이 + 셀 간 사이 간격을 빼본다
            val cardHeight =
                60 * item.tickets.size + 133.toFloat() + 50 + 10
            //남는 스페이스
            val remainingSpace = maxHeight - cardHeight

            // With 2 tickets the card counts as 120+133+50+10 = 313. A maxHeight of 500 gives a
            // 187 dp spacer, while a maxHeight of 300 clamps to 0.
            Spacer(modifier = Modifier.fillMaxWidth().height(max(remainingSpace, 0f).dp))

        }
    }
}
