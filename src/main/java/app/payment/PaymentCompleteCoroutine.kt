/*
 * Builds the payment result screen. It first looks up, on the IO dispatcher, whether the lot is
 * bookmarked. It then moves the state to the Complete stage with a PaymentResultInfo whose title,
 * subtitle, colour, guide image and product text depend on the coupon kind.
 */
package app.payment

import androidx.compose.ui.graphics.Color
import com.velmevia.mobile.R
import com.velmevia.mobile.main.maps.model.PoiTypeFlag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

// 결제 완료 처리
internal suspend fun TicketPaymentViewModel.paymentCompleteCoroutine(l: Long) {
    val info = mutableUiState.value.basicInfo

    // Share kinds map to SHARE, Daily and the Monthly kinds map to PARTNER, and anything else maps
    // to NONE. The same mapping is repeated for typeFlag below.
    val ptFlag: PoiTypeFlag = when (info) {
        is CouponUsage.Share, is CouponUsage.ShareExtension -> { PoiTypeFlag.SHARE }
        is CouponUsage.Daily, is CouponUsage.Monthly, is CouponUsage.MonthlyExtension -> { PoiTypeFlag.PARTNER }
        else -> PoiTypeFlag.NONE
    }
    // When there is no parking lot info, 0L is passed to the bookmark check.
    val plSeq = info.getParkingLotInfo()?.seq ?: 0L
    // ptFlag and plSeq come from the state read before this suspending call. The result info is
    // built from the state at update time.
    val bookmarked = withContext(Dispatchers.IO) { eventSender.isBookMarked(ptFlag, plSeq) }

    val seq = l

    mutableUiState.update { s ->
        // 결과 정보는 갱신 시점의 상태 기준으로 구성
        val info = s.basicInfo
        val daily = info is CouponUsage.Daily

        // Daily is checked before the when, but it gets the same title as Monthly. Unlisted kinds
        // get an empty title.
        val pTitle =
            if (daily) { "주차권 결제 완료" }
            else when (info) {
                is CouponUsage.Share -> { "지금 주차를 시작해 주세요." }
                is CouponUsage.ShareExtension -> { "연장 결제 완료" }
                is CouponUsage.Monthly -> { "주차권 결제 완료" }
                is CouponUsage.MonthlyExtension -> { "연장 결제 완료" }
                else -> ""
            }

        val pSubTitle =
            when (info) {
                is CouponUsage.Share -> { "공유된 공간을 정확히 확인 후 주차해 주세요." }
                is CouponUsage.ShareExtension -> { "이용시간을 꼭 지켜주세요.\n남은 시간에 대한 환불은 불가합니다." }
                is CouponUsage.Monthly -> { "이용 시작일을 확인해 주세요." }
                is CouponUsage.MonthlyExtension -> { "" }
                is CouponUsage.Daily -> { "주차권 유의사항 미숙지로 인한\n피해 보상은 불가합니다." }
                else -> ""
            }

        // 공유 주차는 빨간색, 그 외는 파란색
        val pointColor = when (info) {
            is CouponUsage.Share, is CouponUsage.ShareExtension -> Color(0xFFFF4C4C)
            else -> Color(0xFF0099FF)
        }

        // Only Share and ShareExtension of type SECTION or UNIT get a guide image. Any other type
        // gets null.
        val shareGuideImg = when (info) {
            is CouponUsage.Share -> {
                when (info.type) {
                    ShareType.SECTION -> R.drawable.img_share_section
                    ShareType.UNIT -> R.drawable.img_share_district
                    else -> null
                }
            }
            is CouponUsage.ShareExtension -> {
                when (info.type) {
                    ShareType.SECTION -> R.drawable.img_share_section
                    ShareType.UNIT -> R.drawable.img_share_district
                    else -> null
                }
            }
            else -> null
        }

        // productName is the date description for shared kinds and the coupon name otherwise.
        // carNum is empty when no car is selected. autoBillingInfo is set only for the monthly
        // kinds.
        s.copy(
            currentStep = PaymentStage.Complete,
            resultInfo = PaymentResultInfo(
                seq = seq,
                title = pTitle,
                subTitle = pSubTitle,
                subTitleColor = pointColor,
                isBookmarked = bookmarked,
                guideImageRes = shareGuideImg,
                parkinglotInfo = info.getParkingLotInfo(),
                typeFlag = when (info) {
                    is CouponUsage.Share, is CouponUsage.ShareExtension -> { PoiTypeFlag.SHARE }
                    is CouponUsage.Daily, is CouponUsage.Monthly, is CouponUsage.MonthlyExtension -> { PoiTypeFlag.PARTNER }
                    else -> PoiTypeFlag.NONE
                },
                productName = when (info) {
                    is CouponUsage.Share, is CouponUsage.ShareExtension -> info.getDateDescription()
                    else -> info.getCouponName()
                },
                carNum = s.carInfo.selected?.number ?: "",
                autoBillingInfo = when (info) {
                    is CouponUsage.Monthly -> info.autoBillingInfo
                    is CouponUsage.MonthlyExtension -> info.autoBillingInfo
                    else -> null
                }
            )
        )
    }
}
