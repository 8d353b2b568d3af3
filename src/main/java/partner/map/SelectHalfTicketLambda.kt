/*
 * Callback that focuses the given POI in viewModel with ExpandedType.Half.
 */
package partner.map

class SelectHalfTicketLambda(
    private val viewModel: PartnerMapViewModel
) : (POITicket) -> Unit {
    override fun invoke(poiTicket: POITicket) {
        viewModel.focusPoi(poiTicket, ExpandedType.Half)
    }
}
