package app.ticket2

import geo.Coordinate
import java.util.Date

/**
 * 월정기권 연장 정보 모델.
 *
 * @param parkinglotSeq 주차장 시퀀스
 * @param parkinglotName 주차장명
 * @param address 주소
 * @param coordinate 좌표
 * @param carNum 등록 차량 번호
 * @param isExtension 연장 여부
 * @param isExtendable 연장 가능 여부
 * @param isSold 판매 여부
 * @param extensionCouSeq 연장 시 사용할 쿠폰 시퀀스
 * @param couponSeq 쿠폰 시퀀스
 * @param couponTypeSeq 쿠폰 타입 시퀀스
 * @param ticketName 월정기권명
 * @param startDate 이용 시작일
 * @param endDate 이용 종료일
 * @param totalPrice 총 금액
 * @param autoBillingInfo 자동결제 정보
 */
data class MonthlyExtensionInfo(
    val parkinglotSeq: Long,
    val parkinglotName: String,
    val address: String,
    val coordinate: Coordinate,
    val carNum: String,
    override val isExtension: Boolean,
    override val isExtendable: Boolean,
    val isSold: Boolean?,
    val copSeq: Long,
    val cmouSeq: Long,
    val extensionCouSeq: Long,
    val couponSeq: Long,
    val couponTypeSeq: Long,
    val ticketName: String,
    val startDate: Date?,
    val endDate: Date?,
    val totalPrice: Int,
    val autoBillingInfo: AutoBillingInfo?,
) : MonthlyParkingInfo
