/*
 * Yields a pin ticket's coupon name, the secondary key for ordering tickets.
 */
package partner.map

import com.velmevia.mobile.data.network.model.poi.map.pin.Ticket

internal object CouponNameSelector : (Ticket) -> String {
    override fun invoke(p: Ticket) = p.couponName
}
