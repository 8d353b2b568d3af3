/*
 * Converts a list response of parking-lot tickets into an ArrayList of TicketValue, one per ticket
 * in the same order, reading each ParkinglotTicket through its getters.
 */
package com.velmevia.mobile.data.network.model.poi.map

import com.velmevia.mobile.main.maps.model.TicketValue

data class ParkinglotTicketsResult(
    private var tickets: List<ParkinglotTicket>
) {
    /**
     * Sets only the summary fields; unlike the detail mapping, notices and photos are not assigned
     * here.
     */
    fun toTicketValues(): ArrayList<TicketValue> {
        return ArrayList(
            tickets.map {
                TicketValue().apply {
                    couponSeq = it.getCouponSeq()
                    name = it.getCouponName()
                    couponTypeSeq = it.getCouponTypeSeq()
                    // Coupon type group 10000 marks a monthly ticket.
                    type = if(it.getCouponTypeGroup() == 10000L) TicketValue.TicketType.MONTHLY else TicketValue.TicketType.NORMAL
                    typeName = it.getCouponTypeName()
                    price = it.getPrice()
                    // Same precedence as the detail mapping: open beats sold out, and a ticket
                    // with neither flag is NOT_AVAILABLE.
                    status = if(it.isOpen()){
                        TicketValue.TicketStatus.AVAILABLE
                    } else if(it.isSoldOut()) {
                        TicketValue.TicketStatus.SOLD_OUT
                    } else {
                        TicketValue.TicketStatus.NOT_AVAILABLE
                    }
                    // status is the TicketValue property assigned just above, so this assignment
                    // must stay after it.
                    period = if(status == TicketValue.TicketStatus.NOT_AVAILABLE) {
                        it.getNextTimeLabel()
                    } else {
                        "%s %s 사이 주차가능".format(it.getUsingDateLabel(), it.getUsingTimeLabel())
                    }
                }
            }
        )
    }
}
