package partner.map

import androidx.compose.foundation.lazy.LazyListScope

internal inline fun LazyListScope.LotListContent(
    lots: List<POITicket>,
    selectedLot: POITicket,
    headerHeight: Float,
    noinline onLotClick: (POITicket) -> Unit,
    noinline onLotAction: (POITicket, Ticket) -> Unit
) {
    // Each of the lots.size slots draws the row of its own index, from the whole list and the
    // selected lot.
    items(lots.size) {
        PartnerMapItem(
            items = lots,
            selectedItem = selectedLot,
            maxHeight = headerHeight,
            onItemClick = onLotClick,
            onTicketSelect = onLotAction
        ).run { invoke(it) }
    }
}
