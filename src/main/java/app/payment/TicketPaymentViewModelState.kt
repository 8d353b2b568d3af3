package app.payment

import java.util.Date

/**
 * Bottom sheet of the payment screen opened over the form: car list, coupons, the share parking
 * times, the daily entry times, and the payment-method step (which the screen hands back to the
 * view model instead of showing a sheet).
 */
enum class SheetStep {
    Car,
    Coupon,
    ParkingTime,
    PredictTime,
    PayMethod
}

/**
 * Help sheet of the payment screen: the car confirmation ("차량번호가 맞나요?"), the entry-time help,
 * the auto-extension agreement and its information; Closed hides it.
 */
enum class CouponSheetState {
    ConfirmCar,
    PredictTimeHelp,
    AutoBillingAgree,
    AutoBillingInfo,
    Closed
}

/** Marketing popup offered on the completion step. */
enum class MarketingPopupType {
    MarketingRecommend
}

/** The receipt e-mail input dialog. */
data class EmailDialogState(
    val isVisible: Boolean = false,
    val email: String? = null
)

/**
 * One-shot navigation the payment screen performs for the view model; cleared with
 * emitLaunchEvent(null) once handled.
 */
sealed class PaymentScreen {
    /** The PG web page of a Naver Pay / phone payment. */
    data class PaymentWeb(val redirectUrl: String?, val successUrl: String?, val share: Boolean) : PaymentScreen()

    /** The purchased ticket (main screen, action ACTION_PURCHASE_COMPLETE). */
    data class MyTicketDetail2(val seq: Long?, val type: String) : PaymentScreen()

    /** No car registered: the add-car warning. */
    object PaymentStart : PaymentScreen()

    /** Register a card. */
    object PaymentProgress : PaymentScreen()

    /** Charge points. */
    object PaymentComplete : PaymentScreen()

    /** Route to the parking lot. */
    object PaymentRetry : PaymentScreen()

    /** Leave the payment screen. */
    object PaymentCancel : PaymentScreen()

    /** Leave to the main screen. */
    object PaymentError : PaymentScreen()
}

/** The date a monthly pass booked through the payment screen ends, if any. */
internal fun CouponUsage.endDateForExpectedPayment(): Date? = when (this) {
    is CouponUsage.Monthly -> dateInfo.selected?.endDate
    is CouponUsage.MonthlyExtension -> endDate
    else -> null
}
