package partner.map

import androidx.compose.foundation.lazy.LazyListScope

inline fun LazyListScope.LotListContent(
    lots: List<POITicket>,
    selectedLot: POITicket,
    headerHeight: Float,
    noinline onLotClick: (POITicket) -> Unit,
    noinline onLotAction: (POITicket, TicketInfo2) -> Unit
) {
    // Each of the lots.size slots receives the whole list and the selected lot, since no item
    // index is passed on to PartnerMapItem.
    items(lots.size) {
        PartnerMapItem(
            items = lots,
            selectedItem = selectedLot,
            maxHeight = headerHeight,
            onItemClick = onLotClick,
            onTicketSelect = onLotAction
        )
    }
}
