package app.ticket2

/**
 * Ticket kind as the server names it in paths and payloads ("p", "a", "s").
 *
 * @param code 서버 타입 코드
 * @param pathType index for the ticket-detail path ([pathCode]: 1 share, 2 partner, 3 auto-pay)
 */
enum class ServerTypeCodes(val code: String?, val pathType: Int) {
    PARTNER("p", 2),
    AUTO_PAY("a", 3),
    ALL_IN_DAY_TICKET("s", 1),
    CODE_DUMMY(null, 2);

    /**
     * Key of the refundable type (RefundableType.fromKey): "s" for shared tickets, "p" otherwise.
     */
    fun getRefundTypeName(): String = if (this == ALL_IN_DAY_TICKET) "s" else "p"

    companion object {
        /** Path code of a ticket type: 1 share, 2 partner, 3 auto-pay. */
        @JvmStatic
        fun pathCode(type: Int): String = when (type) {
            1 -> "s"
            2 -> "p"
            3 -> "a"
            else -> throw NullPointerException()
        }
    }
}
