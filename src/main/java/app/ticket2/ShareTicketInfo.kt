package app.ticket2

import app.payment.ShareType
import geo.Coordinate
import java.util.Date

/**
 * 공유 주차권 연장 정보.
 *
 * @param ticketSeq 주차권 시퀀스 (연장 결제 시 parkingSeq)
 * @param endTime 현재 이용 종료 시각
 * @param detailType 공유 주차장 상세 유형
 */
data class ShareTicketInfo(
    val parkinglotSeq: Long,
    val parkinglotName: String,
    val address: String,
    val coordinate: Coordinate,
    val carNum: String,
    override val isExtension: Boolean,
    override val isExtendable: Boolean,
    val ticketSeq: Long,
    val endTime: Date?,
    val detailType: DetailType,
) : MonthlyParkingInfo {

    /**
     * Server names of the share detail type; see TicketDetailCallback for the same three values.
     */
    enum class DetailType(val shareType: ShareType) {
        PRIVATE(ShareType.NORMAL),
        RESIDENT_UNIT(ShareType.UNIT),
        RESIDENT_SECTION(ShareType.SECTION),
    }
}
