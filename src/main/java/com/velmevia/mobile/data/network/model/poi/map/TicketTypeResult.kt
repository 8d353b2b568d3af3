/*
 * Wraps the list of TicketType entries returned in a single response.
 */
package com.velmevia.mobile.data.network.model.poi.map

data class TicketTypeResult (
    var ticketTypes: List<TicketType>
)
