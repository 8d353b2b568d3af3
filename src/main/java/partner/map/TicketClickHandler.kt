/*
 * Routes a ticket tap on a POI card: the ticket is picked only on the selected card; otherwise the
 * card's POI itself is chosen.
 */
package partner.map

internal class TicketClickHandler(
    private val item: POITicket,
    private val selectedItem: POITicket,
    private val onSelectTicket: (POITicket, Ticket) -> Unit,
    private val onTicketClick: (POITicket) -> Unit
) : (Ticket) -> Unit {

    override fun invoke(item: Ticket) {
        if (this.item == selectedItem) {
            onSelectTicket(this.item, item)
        } else {
            onTicketClick(this.item)
        }
    }
}
