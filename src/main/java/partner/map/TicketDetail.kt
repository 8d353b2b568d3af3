package partner.map

/**
 * Represents the full details of a ticket, including parking lot and ticket information.
 */
data class TicketDetail(
    val parkinglotInfo: ParkinglotInfo,
    val ticketInfo: TicketDetailInfo
)
