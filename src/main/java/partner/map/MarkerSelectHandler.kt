/*
 * Handles a tap on map markers. The first marker tagged with a POITicket selects that POI's first
 * ticket as a user action. A tap with no such marker collapses the sheet.
 */
package partner.map

import com.naver.maps.map.overlay.Marker

internal class MarkerSelectHandler(
    private val viewModel: PartnerMapViewModel
) : (List<Marker>) -> Unit {
    override fun invoke(markers: List<Marker>) {
        val hit = markers.firstNotNullOfOrNull { it.tag as? POITicket }
        if (hit != null) {
            val ticket = hit.tickets.firstOrNull()
            // A POITicket with no tickets does nothing, and the sheet is not collapsed either.
            if (ticket != null) {
                viewModel.selectTicket(hit, ticket, isUserAction = true)
            }
        } else {
            viewModel.setSheetState(SheetState.Collapsed)
        }
    }
}
