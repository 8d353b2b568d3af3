/*
 * Immutable record of a payment result's display fields: title, subtitle and its colour, bookmark
 * flag, product name and car number. It also holds an optional guide image, parking lot details
 * and auto-billing details. The companion helper yields a copy that differs only in bookmark
 * state.
 */
package app.payment

import androidx.compose.ui.graphics.Color
import app.ticket2.ParkinglotInfo
import com.velmevia.mobile.main.maps.model.PoiTypeFlag

data class PaymentResultInfo(
    val seq: Long,
    val title: String,
    val subTitle: String,
    val subTitleColor: Color,
    val isBookmarked: Boolean,
    val guideImageRes: Int?,
    val parkinglotInfo: ParkinglotInfo?,
    val typeFlag: PoiTypeFlag,
    val productName: String,
    val carNum: String,
    val autoBillingInfo: MonthlyAutoBillingInfo?,
) {
    // Short code for the place type: "s" for street points, "p" for everything else
    val typeCode: String = when (typeFlag) {
        // Only SHARE gives "s", and any other flag gives "p". Because typeCode is declared in the
        // body, it stays out of equals and hashCode.
        PoiTypeFlag.SHARE -> "s"
        else -> "p"
    }

    companion object {
        /**
         * Copies every field except isBookmarked, like copy(isBookmarked = ...).
         */
        fun copyBookmarked(paymentResultInfo: PaymentResultInfo, isBookmarked: Boolean): PaymentResultInfo {
            return PaymentResultInfo(
                seq = paymentResultInfo.seq,
                title = paymentResultInfo.title,
                subTitle = paymentResultInfo.subTitle,
                subTitleColor = paymentResultInfo.subTitleColor,
                isBookmarked = isBookmarked,
                guideImageRes = paymentResultInfo.guideImageRes,
                parkinglotInfo = paymentResultInfo.parkinglotInfo,
                typeFlag = paymentResultInfo.typeFlag,
                productName = paymentResultInfo.productName,
                carNum = paymentResultInfo.carNum,
                autoBillingInfo = paymentResultInfo.autoBillingInfo
            )
        }
    }
}
