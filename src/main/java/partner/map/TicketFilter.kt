package partner.map

/**
 * 티켓 필터 정보
 */
data class TicketFilter(
    val name: String,
    val iconUrl: String?,
    val code: String,
)
