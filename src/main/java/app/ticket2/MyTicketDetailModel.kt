/*
 * Holds one ticket's detail data as an immutable value: identifiers, type, name and status, plus
 * grouped info for usage, actions, images, payment, refund, parking lot and notice.
 */
package app.ticket2

import app.util.requireNonNullArg

/**
 * Only extensionInfo and refundRequestInfo may be null.
 */
data class MyTicketDetailModel (
        val seq : Long,
        val paymentSeq : Long,
        val type: Int,
        val ticketName : String,
        val ticketStatus : TicketState,
        val usageInfo : UsageInfo,
        val actionButtonInfo : ActionButtonInfo,
        val extensionInfo: MonthlyParkingInfo?,
        val images : List<TicketImage>,
        val paymentInfo : PaymentInfo,
        val refundInfo : RefundInfo,
        val refundRequestInfo : RefundRequestInfo?,
        val parkinglotInfo : ParkinglotInfo,
        val noticeInfo : NoticeInfo,
) {
    init {
        requireNonNullArg(this.type, "type")
    }
}
