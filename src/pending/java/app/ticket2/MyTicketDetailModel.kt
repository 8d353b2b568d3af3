package app.ticket2

import app.util.requireNonNullArg

data class MyTicketDetailModel (
        val seq : Long,
        val paymentSeq : Long,
        val type: Int,
        val ticketName : String,
        val ticketStatus : TicketState,
        val usageInfo : TicketInfoOne,
        val actionButtonInfo : ActionButtonInfo,
        val extensionInfo: TicketActionState?,
        val images : List<TicketImage>,
        val paymentInfo : PaymentInfo,
        val refundInfo : RefundInfo,
        val refundRequestInfo : RefundRequestInfo?,
        val parkinglotInfo : ParkingLotInfo,
        val noticeInfo : NoticeInfo,
) {
    /**
     * The check runs on every construction, including copies; type is a non-null Int here, so it
     * cannot fail on null.
     */
    init {
        requireNonNullArg(this.type, "type")
    }
}
