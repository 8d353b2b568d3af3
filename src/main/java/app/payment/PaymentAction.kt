/*
 * Defines every event the payment flow can receive as a sealed hierarchy. Data classes carry a
 * payload such as a date, car, card, coupon or point amount, while singleton objects signal events
 * that need no data. Because the hierarchy is sealed, a `when` used as an expression over a
 * PaymentAction must cover every subtype (or add else), so a new subtype makes such `when`
 * expressions without else fail to compile until it is handled.
 */
package app.payment

import creditcard.CreditCard

sealed class PaymentAction {

    data class SelectAvailDate(
        val availDate: AvailDate
    ) : PaymentAction()

    data class InputCarModel(
        val carModel: String
    ) : PaymentAction()

    data class InputName(
        val name: String
    ) : PaymentAction()

    /**
     * The amount is a plain Int with no range check here, so zero or negative values reach
     * whatever handles the action.
     */
    data class InputPoint(
        val amount: Int
    ) : PaymentAction()

    /**
     * Unlike InputCar, the car here is nullable, so a handler must also accept an action that
     * carries no car entry.
     */
    data class SelectCar(
        val car: CarInfo.CarEntry?
    ) : PaymentAction()

    data class InputCar(
        val car: CarInfo.CarEntry
    ) : PaymentAction()

    data class SelectPaymentType(
        val type: PaymentType
    ) : PaymentAction()

    data class SelectPredictTime(
        val predictTime: PredictTime
    ) : PaymentAction()

    data class SelectParkingTime(
        val parkingTime: ParkingTime
    ) : PaymentAction()

    /**
     * The card may be null, and so may the coupon in SelectCoupon, so a handler cannot assume a
     * selection is present.
     */
    data class SelectCard(
        val card: CreditCard?
    ) : PaymentAction()

    data class SelectCoupon(
        val coupon: CouponInfo.CouponValue?
    ) : PaymentAction()

    data class InputReceiptEmail(
        val email: String?
    ) : PaymentAction()

    data class RefreshCardList(
        val billSeq: Long
    ) : PaymentAction()

    /**
     * As a data class it compares by value, so two actions with the same agreed flag and afterDate
     * are equal.
     */
    data class SelectMarketingPush(
        val agreed: Boolean,
        val afterDate: Int
    ) : PaymentAction()

    data class SuccessPaymentInWeb(
        val seq: Long
    ) : PaymentAction()

    data class MoveMyTicketDetailScreen(
        val seq: Long,
        val type: String
    ) : PaymentAction()

    data class ShowToastMessage(
        val message: String
    ) : PaymentAction()

    // Actions that carry no data.
    object Next : PaymentAction()
    object OpenCarRegistration : PaymentAction()
    object ResultCanceled : PaymentAction()
    object PointCharged : PaymentAction()
    object SheetDismissed : PaymentAction()
    object OpenPayMethod : PaymentAction()
    object HelpSheetDismissed : PaymentAction()
    object CancelAllPoint : PaymentAction()
    object ChargePoint : PaymentAction()
    object Close : PaymentAction()
    object CloseCouponSheet : PaymentAction()
    object EmptyPredictTime : PaymentAction()
    object SelectUntilEndTime : PaymentAction()
    object ShowPredictTimeHelp : PaymentAction()
    object StartNavigation : PaymentAction()
    object ToggleBookmark : PaymentAction()
    object UseAllPoint : PaymentAction()
    object Pay : PaymentAction()
    object ConfirmCarAndPay : PaymentAction()
    object OpenCouponSheet : PaymentAction()
    object PredictTimeClick : PaymentAction()
    object ChangeCar : PaymentAction()
    object AddCard : PaymentAction()
    object ReceiptEmailToggle : PaymentAction()
    object ReceiptEmailEdit : PaymentAction()
    object AutoBillingToggle : PaymentAction()
    object AutoBillingInfoClick : PaymentAction()
    object AgreeAutoBilling : PaymentAction()
    object CarTooltipShown : PaymentAction()

}
