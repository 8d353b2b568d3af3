package partner.map

/**
 * 티켓 필터 목록
 */
data class TicketFilters(
    val filters: List<TicketFilter>,
)
