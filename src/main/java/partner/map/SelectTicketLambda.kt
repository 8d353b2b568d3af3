package partner.map

class SelectTicketLambda(
    private val viewModel: PartnerMapViewModel
) : (POITicket, TicketInfo2) -> Unit {
    override fun invoke(
        poiTicket: POITicket,
        ticket: TicketInfo2
    ) {
        // Selecting a ticket here does not report it as exposed, since notifyExposureTicket is
        // false.
        viewModel.selectTicket(
            poiTicket,
            ticket,
            isUserAction = false
        )
    }
}
