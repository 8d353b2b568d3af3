/*
 * Holds refund flags and display texts for a ticket.
 */
package app.ticket2

/**
 * 환불 정보
 */
data class RefundInfo(
    val isCancelable: Boolean = false,
    val isRefundable: Boolean = false,
    val isOnSiteRefundable: Boolean = false,
    val requestedContent: String = "",
    val refundBtnContent: String = "",
) {
    /**
     * 버튼 라벨
     */
    fun buttonLabel(): String {
        // Cancelable takes precedence: the label is 결제취소 even when isRefundable is also true.
        return if (isCancelable) "결제취소" else "환불신청"
    }
}
