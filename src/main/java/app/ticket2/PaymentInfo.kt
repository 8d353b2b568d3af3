package app.ticket2

/**
 * 구매 정보
 */
data class PaymentInfo(
    val seq: Long = 0L,
    val price: Int = 0,
    val type: String = "",
)
