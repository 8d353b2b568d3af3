/*
 * Yields a pin ticket's price, the primary key for ordering tickets.
 */
package partner.map

import com.velmevia.mobile.data.network.model.poi.map.pin.Ticket

internal object TicketPriceSelector : (Ticket) -> Int {
    override fun invoke(p: Ticket) = p.price
}
