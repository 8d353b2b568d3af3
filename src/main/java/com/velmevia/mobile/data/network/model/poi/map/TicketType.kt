/*
 * Describes one ticket type: a code, a display name and an optional icon URL.
 */
package com.velmevia.mobile.data.network.model.poi.map

data class TicketType (
    var iconUrl: String?,
    var ticketTypeCode: String,
    var ticketTypeName: String
)
