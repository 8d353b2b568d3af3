package partner.map

/**
 * Represents the full details of a ticket, including parking lot and ticket information.
 */
data class TicketDetail(
    val parkingLotInfo: ParkinglotInfo,
    val ticketInfo: TicketDetailInfo
)
