package app.ticket2

/**
 * Ticket kind as the server names it in paths and payloads ("p", "a", "s").
 *
 * @param code 서버 타입 코드
 * @param pathType index for the ticket-detail path (n_2.f: 1 share, 2 partner, 3 auto-pay)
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
}
