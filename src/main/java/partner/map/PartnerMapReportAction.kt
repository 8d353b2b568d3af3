/*
 * Payment callback for the detail page: it reads the current ticket detail and filters from the
 * view model and passes them to paymentController.requestPurchase.
 */
package partner.map

import app.analytics.ArgCount

internal class PartnerMapReportAction(
    private val owner: PartnerMapViewModel
) : () -> Unit {

    override fun invoke() {
        val state = owner.uiState
        val ticketDetail = state.value.ticketDetail
        // Does nothing when no ticket detail is loaded.
        if (ticketDetail != null) {
            val actions = owner.paymentController
            val poi = ticketDetail.parkingLotInfo
            val ticket = ticketDetail.ticketInfo
            val info = state.value.currentTicketFilter
            val tags = state.value.listFilter
            val args = owner.paymentMode

            // info?.name passes null when no ticket filter is set.
            actions.requestPurchase(
                poi.name,
                poi.seq,
                poi.address,
                poi.coordinate.latitude,
                poi.coordinate.longitude,
                ticket.typeGroup == 10000L,
                ticket.seq,
                ticket.typeSeq,
                ticket.price,
                ticket.name,
                args,
                info?.name,
                when (tags) {
                    // Because it is used as an argument, this when must cover every SortOrder:
                    // Distance maps to ArgCount.ONE and Price to ArgCount.ZERO.
                    SortOrder.Distance -> {
                        ArgCount.ONE
                    }

                    SortOrder.Price -> {
                        ArgCount.ZERO
                    }
                }
            )
        }
    }
}
