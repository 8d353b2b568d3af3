/*
 * Forwards a POI and ticket pair to viewModel.selectTicket, always passing isUserAction = false.
 */
package partner.map

class SelectTicketLambda(
    private val viewModel: PartnerMapViewModel
) : (POITicket, Ticket) -> Unit {
    override fun invoke(
        poiTicket: POITicket,
        ticket: Ticket
    ) {
        viewModel.selectTicket(
            poiTicket,
            ticket,
            isUserAction = false
        )
    }
}
