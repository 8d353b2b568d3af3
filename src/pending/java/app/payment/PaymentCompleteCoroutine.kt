package app.payment

import androidx.compose.ui.graphics.Color
import com.velmevia.mobile.R
import com.velmevia.mobile.main.maps.model.PoiTypeFlag
import kotlinx.coroutines.flow.update

// 결제 완료 처리
internal suspend fun TicketPaymentViewModel.paymentCompleteCoroutine(l: Long) {
    val info = mutableUiState.value.basicInfo

    val ptFlag: PoiTypeFlag = when (info) {
        is ShareUsage, is ShareExtensionUsage -> { PoiTypeFlag.SHARE }
        is DailyUsage, is MonthlyUsage, is MonthlyExtensionUsage -> { PoiTypeFlag.PARTNER }
        else -> PoiTypeFlag.NONE
    }
    // A missing parking lot reports seq 0.
    val plSeq = info.parkingLotInfo?.seq ?: 0L
    // The report runs before the state update and its result becomes the bookmarked flag shown on
    // completion.
    val bookmarked = eventSender.reportPayment(ptFlag, plSeq)

    val seq = l

    // Texts and images are built from the state at update time, which may differ from the info
    // used for reporting.
    mutableUiState.update { s ->
        // 결과 정보는 갱신 시점의 상태 기준으로 구성
        val info = s.basicInfo
        val daily = info is DailyUsage

        // Daily is checked first; every other usage falls to the when, and an unknown type gets an
        // empty title.
        val pTitle =
            if (daily) { "주차권 결제 완료" }
            else when (info) {
                is ShareUsage -> { "지금 주차를 시작해 주세요." }
                is ShareExtensionUsage -> { "연장 결제 완료" }
                is MonthlyUsage -> { "주차권 결제 완료" }
                is MonthlyExtensionUsage -> { "연장 결제 완료" }
                else -> ""
            }

        val pSubTitle =
            when (info) {
                is ShareUsage -> { "공유된 공간을 정확히 확인 후 주차해 주세요." }
                is ShareExtensionUsage -> { "이용시간을 꼭 지켜주세요.\n남은 시간에 대한 환불은 불가합니다." }
                is MonthlyUsage -> { "이용 시작일을 확인해 주세요." }
                is MonthlyExtensionUsage -> { "" }
                is DailyUsage -> { "주차권 유의사항 미숙지로 인한\n피해 보상은 불가합니다." }
                else -> ""
            }

        // 공유 주차는 빨간색, 그 외는 파란색
        val pointColor = when (info) {
            is ShareUsage, is ShareExtensionUsage -> Color(0xFFFF4C4C)
            else -> Color(0xFF0099FF)
        }

        // Guide images exist only for section and district share types; any other type gets no
        // image.
        val shareGuideImg = when (info) {
            is ShareUsage -> {
                when (info.type) {
                    ShareParkingType.SECTION -> R.drawable.img_share_section
                    ShareParkingType.DISTRICT -> R.drawable.img_share_district
                    else -> null
                }
            }
            is ShareExtensionUsage -> {
                when (info.type) {
                    ShareParkingType.SECTION -> R.drawable.img_share_section
                    ShareParkingType.DISTRICT -> R.drawable.img_share_district
                    else -> null
                }
            }
            else -> null
        }

        s.copy(
            currentStep = PaymentStage.Complete,
            resultInfo = PaymentResultInfo(
                seq = seq,
                title = pTitle,
                subTitle = pSubTitle,
                pointColor = pointColor,
                bookmarked = bookmarked,
                guideImageRes = shareGuideImg,
                parkinglotInfo = info.parkingLotInfo,
                typeCode = when (info) {
                    is ShareUsage, is ShareExtensionUsage -> { PoiTypeFlag.SHARE }
                    is DailyUsage, is MonthlyUsage, is MonthlyExtensionUsage -> { PoiTypeFlag.PARTNER }
                    else -> PoiTypeFlag.NONE
                },
                productName = when (info) {
                    is ShareUsage, is ShareExtensionUsage -> info.dateDescription
                    else -> info.couponName
                },
                carNum = s.carInfo.selected?.number ?: "",
                autoBillingInfo = when (info) {
                    is MonthlyUsage -> info.autoBillingInfo
                    is MonthlyExtensionUsage -> info.autoBillingInfo
                    else -> null
                }
            )
        )
    }
}
