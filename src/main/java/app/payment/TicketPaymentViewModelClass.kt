/*
 * Holds the whole ticket payment screen state as one immutable UiState in a MutableStateFlow and
 * replaces it with copy() on every change. Construction reads the saved defaults (payment type,
 * card, receipt e-mail, CityPass link) from preferences and turns the incoming ticket into a
 * CouponUsage and a first PaymentStage. It then starts the point, car and card fetches, plus the
 * coupon fetch for daily and monthly tickets. The screen sends PaymentAction values to onEvent,
 * which walks the monthly steps and keeps coupon, point and method choices consistent through
 * updatePointUsage and selectPaymentType before startPayment runs. onPaymentComplete stores the
 * method it used as the next default and reports the first purchase.
 */
package app.payment

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.analytics.ArgCount
import app.analytics.ClickEvent
import app.analytics.CouponFilter
import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import app.common.AppPreferences
import app.ticket.payment.TicketPaymentRepository
import app.ticket2.ParkinglotInfo
import app.util.logFragmentState
import com.velmevia.mobile.application.GlobalApplication
import creditcard.CreditCardRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import marketing.MarketingRepository
import app.analytics.EventName

/**
 * State holder of the ticket payment screen (TicketPaymentActivity). The ticket to buy comes in
 * the saved state under "extra_payment_request_payload" (a ParkingTicket); the fetches, the
 * payment request and the completion step live in the TicketPaymentViewModel extension functions
 * of this package.
 */
class TicketPaymentViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Everything the screen renders, as one value. There are two separate sheet slots: for
     * onBackPressed, a null helpSheetType or Closed means no help sheet is open, and a null
     * sheetType or PayMethod means no other sheet is open.
     */
    data class UiState(
        val currentStep: PaymentStage = PaymentStage.Payment,
        val sheetType: SheetStep? = null,
        val helpSheetType: CouponSheetState? = null,
        val basicInfo: CouponUsage = CouponUsage.EmptyUsage,
        val resultInfo: PaymentResultInfo? = null,
        val carInfo: CarInfo = CarInfo(),
        val couponInfo: CouponInfo = CouponInfo(),
        val pointInfo: PointInfo = PointInfo(),
        val cardInfo: CardInfo = CardInfo(),
        val paymentType: PaymentType = PaymentType.CreditCard,
        val connectedSeldalix: Boolean = false,
        val receiptEmailInfo: ReceiptEmailInfo = ReceiptEmailInfo(),
        val emailDialog: EmailDialogState = EmailDialogState(),
        val toastMessage: String? = null,
        val dialogMessage: String = "",
        val showCarTooltip: Boolean = false,
        val shownCarTooltip: Boolean = false,
        val launchEvent: PaymentScreen? = null,
        val isProceeding: Boolean = false,
        val marketingPopupType: MarketingPopupType? = null
    ) {
        /** Price after coupon and points, never below zero. */
        val remainingAmount: Int
            get() {
                // Example: a total of 10000 with a coupon discount of 3000 and 8000 usable points
                // gives -1000, which becomes 0. A zero here makes sendPurchaseTicketEvent report
                // the payment as "point".
                val result = basicInfo.getTotalPrice() - couponInfo.discount - pointInfo.usableAmount
                return if (result < 0) 0 else result
            }
    }

    companion object {
        /**
         * The initializer lambda runs with the CreationExtras as its receiver, and that receiver
         * is what is passed on here.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer { ViewModelInitializer(this) }
        }
    }

    /**
     * The raw prefs supply the stored default payment type, default card and payment count. The
     * other members supply the receipt e-mail, the user number and the marketing popup settings.
     */
    val prefs: AppPreferences = GlobalApplication.sessionManager
    val tracker = TicketPaymentRepository()
    val cardRepository = CreditCardRepository()
    /**
     * Used here by toggleBookmark to add and remove bookmarks.
     */
    val eventSender = GlobalApplication.appComponents
    val prefStore = MarketingRepository(prefs)

    /**
     * All writes go through update or updateAndGet, which may run the copy lambda again if the
     * value changed concurrently. Side effects such as preference writes are therefore kept
     * outside those lambdas.
     */
    val mutableUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /**
     * Set only in the daily and monthly branches of init. When it is null, the monthly step events
     * and the purchase event are sent without filter keys.
     */
    private var couponFilter: CouponFilter? = null

    init {
        // The stored value is matched against the PaymentType codes, not the ordinals. An unknown
        // code falls back to CreditCard. Example: a stored 400 gives NaverPay and a stored 123
        // gives CreditCard.
        val savedPaymentType = prefs.prefs.getInt("userDefaultPaymentType", PaymentType.CreditCard.code)
        val defaultPaymentType = PaymentType.values().find { it.code == savedPaymentType } ?: PaymentType.CreditCard
        // Billing number of the card last used for a successful card payment, or 0 if none was
        // saved. It is stored as an Int and widened here for the card fetch.
        val defaultBillSeq = prefs.prefs.getInt("userDefaultPaymentBillSeq", 0).toLong()
        val receiptEmail = prefs.receiptEmail
        // The receipt starts ticked only if the user ticked it before and an address is saved. A
        // saved tick without an address stays unticked.
        val receiptEmailInfo = ReceiptEmailInfo(selected = prefs.isReceiptEmailChecked && !receiptEmail.isNullOrEmpty(), email = receiptEmail)
        val hasSeldalix = prefs.prefs.getBoolean("seldalixConnect", false)

        // Each ticket kind builds its usage and first step; only a new monthly pass starts on the
        // start-date step.
        val ticket: ParkingTicket? = savedStateHandle["extra_payment_request_payload"]
        // The when has no else branch, so it must cover every ParkingTicket subtype plus null.
        // Lots of daily and monthly tickets are tagged "p" and share spaces are tagged "s";
        // onBackPressed uses the same "p" tag for a monthly extension.
        val (usage, step) = when (ticket) {
            is ParkingTicket.DailyTicket -> {
                // Entry times start empty and unselected. refreshTimes loads them, and
                // SelectPredictTime stores the user's choice.
                couponFilter = ticket.eventParams
                CouponUsage.Daily(
                    ParkinglotInfo("p", ticket.parkinglotSeq, ticket.parkinglotName, ticket.address, ticket.latitude, ticket.longitude),
                    ticket.couponSeq, ticket.couponTypeSeq, ticket.couponName, ticket.couponPrice,
                    TicketDateInfo(emptyList(), null)
                ) to PaymentStage.Payment
            }

            is ParkingTicket.MonthlyTicket -> {
                couponFilter = ticket.eventParams
                // A new monthly pass starts on the start-date step with empty dates and blank text
                // fields. The MonthlyInput step fills the car model and user name through
                // InputCarModel and InputName.
                CouponUsage.Monthly(
                    ParkinglotInfo("p", ticket.parkinglotSeq, ticket.parkinglotName, ticket.address, ticket.latitude, ticket.longitude),
                    ticket.couponSeq, ticket.couponTypeSeq, ticket.couponName, ticket.couponPrice,
                    TicketDateInfo(emptyList(), null), "", "", null
                ) to PaymentStage.MonthlyAvailDate
            }

            is ParkingTicket.MonthlyExtensionTicket -> CouponUsage.MonthlyExtension(
                ParkinglotInfo("p", ticket.parkinglotSeq, ticket.parkinglotName, ticket.address, ticket.latitude, ticket.longitude),
                ticket.couponSeq, ticket.couponTypeSeq, ticket.couponName, ticket.cmouSeq, ticket.extensionCouSeq,
                ticket.couponPrice, ticket.carNum, ticket.startDate, ticket.endDate,
                MonthlyAutoBillingInfo(null, ticket.useAutoBilling)
            ) to PaymentStage.Payment

            is ParkingTicket.ShareTicket -> CouponUsage.Share(
                ParkinglotInfo("s", ticket.shareSeq, ticket.name, ticket.address, ticket.latitude, ticket.longitude),
                ticket.shareSeq, ticket.name, ticket.type, TicketDateInfo(ticket.parkingTimes, null)
            ) to PaymentStage.Payment

            is ParkingTicket.ShareExtensionTicket -> CouponUsage.ShareExtension(
                ParkinglotInfo("s", ticket.shareSeq, ticket.name, ticket.address, ticket.latitude, ticket.longitude),
                ticket.shareSeq, ticket.name, ticket.type, TicketDateInfo(ticket.parkingTimes, null),
                ticket.parkingSeq, ticket.carNum, ticket.endTime
            ) to PaymentStage.Payment

            // Without a ticket the screen still opens, on the payment step, with no usage to price
            // and with the error dialog message set below.
            null -> CouponUsage.EmptyUsage to PaymentStage.Payment
        }
        // All defaults are applied in one update, so the screen never sees a half-built state.
        // Every kind except a monthly extension starts with an unconfirmed car, which makes
        // startPayment ask for confirmation first.
        mutableUiState.update {
            it.copy(
                currentStep = step,
                basicInfo = usage,
                paymentType = defaultPaymentType,
                connectedSeldalix = hasSeldalix,
                receiptEmailInfo = receiptEmailInfo,
                // A monthly extension keeps the car of the pass, so it needs no confirmation.
                carInfo = it.carInfo.copy(confirmed = usage is CouponUsage.MonthlyExtension),
                dialogMessage = if (ticket == null) "결제정보를 알 수 없습니다.\n확인 후 다시 시도해 주세요." else ""
            )
        }

        // Coupons are fetched only when the usage has a lot and is daily or monthly. The coroutine
        // is given the state as it stands once the update above has been applied.
        viewModelScope.launch {
            usage.getParkingLotInfo()?.takeIf { usage.isDailyOrMonthly() }?.let {
                FetchCouponsAction(this@TicketPaymentViewModel, it, mutableUiState.value).run()
            }
        }
        // Each load runs in its own coroutine on viewModelScope. They finish in any order and are
        // cancelled together with the ViewModel.
        viewModelScope.launch { fetchPoints() }
        // fetchCars launches its own coroutine, so this call does not block init.
        fetchCars(false)
        // The card fetch is given the stored default billing number.
        viewModelScope.launch { fetchCardsInternal(defaultBillSeq) }
    }

    fun showDialog(message: String) {
        mutableUiState.update { it.copy(dialogMessage = message) }
    }

    fun clearDialogs() {
        mutableUiState.update { it.copy(isProceeding = false) }
    }

    /**
     * Resetting to null lets the same text be shown again later. StateFlow does not emit a state
     * that equals the current one, so setting an identical message a second time would not reach
     * the screen.
     */
    fun clearToastMessage() {
        mutableUiState.update { it.copy(toastMessage = null) }
    }

    /**
     * launchEvent follows the same pattern: it holds one pending navigation, and null clears it.
     */
    fun emitLaunchEvent(event: PaymentScreen?) {
        mutableUiState.update { it.copy(launchEvent = event) }
    }

    /**
     * Sets Closed rather than null. onBackPressed treats both as no open help sheet, while
     * HelpSheetDismissed resets the value to null.
     */
    fun dismissHelpSheet() {
        mutableUiState.update { it.copy(helpSheetType = CouponSheetState.Closed) }
    }

    fun dismissSheet() {
        // PayMethod is what hides the sheet (the screen's sheet effect).
        mutableUiState.update { it.copy(sheetType = SheetStep.PayMethod) }
    }

    /**
     * Opened by startPayment while the car is unconfirmed. ConfirmCarAndPay closes it, marks the
     * car confirmed and pays.
     */
    fun openConfirmCarSheet() {
        mutableUiState.update { it.copy(helpSheetType = CouponSheetState.ConfirmCar) }
    }

    fun enableCarTooltip() {
        // The tooltip is shown once, on the payment step.
        mutableUiState.update {
            // Example: on MonthlyInput, or once CarTooltipShown has set shownCarTooltip, the state
            // is returned unchanged.
            if (it.currentStep == PaymentStage.Payment && !it.shownCarTooltip) it.copy(showCarTooltip = true) else it
        }
    }

    fun fetchCars(keepSheet: Boolean) {
        // Lets callers outside a coroutine start the car fetch; init and other callers only start
        // it and do not wait for it.
        viewModelScope.launch { fetchCarsCoroutine(keepSheet) }
    }

    /** Loads the selectable times of the ticket kind (share times or daily entry times). */
    fun refreshTimes() {
        // The usage is read before launching, so the fetch uses the ticket kind present at the
        // call even if the state changes meanwhile.
        val usage = mutableUiState.value.basicInfo
        viewModelScope.launch {
            // Share times come from the share space, and an extension also passes its current end
            // time. Daily tickets load entry times and monthly passes load start dates; other
            // kinds load nothing.
            when (usage) {
                is CouponUsage.Share -> fetchParkingTimesCoroutine(usage.shareSeq, null)
                is CouponUsage.ShareExtension -> fetchParkingTimesCoroutine(usage.shareSeq, usage.endTime)
                is CouponUsage.Daily -> fetchPredictTimes(usage)
                is CouponUsage.Monthly -> fetchAvailDates(usage)
                else -> Unit
            }
        }
    }

    /** Expected next payment date of a monthly pass (shown with the auto-extension option). */
    fun fetchExpectedDate() {
        val state = mutableUiState.value
        val usage = state.basicInfo
        // Only monthly passes and their extensions get an expected date. For any other kind, or
        // when no end date can be derived, nothing is fetched.
        val couponSeq = when (usage) {
            is CouponUsage.Monthly -> usage.couponSeq
            is CouponUsage.MonthlyExtension -> usage.couponSeq
            else -> return
        }
        val endDate = usage.endDateForExpectedPayment() ?: return
        // The snapshot taken above is passed as it is rather than read again inside the coroutine.
        viewModelScope.launch { fetchExpectedDateCoroutine(endDate, couponSeq, state) }
    }

    fun selectPaymentType(type: PaymentType) {
        // CityPass (SeldaLix) payments take no coupon, points or receipt e-mail.
        val enabled = type != PaymentType.SeldaLix
        // updateAndGet returns the state after this change, so the check below sees the type just
        // set. Choosing CityPass disables coupon, points and receipt e-mail; any other type
        // enables them again.
        val newState = mutableUiState.updateAndGet {
            it.copy(
                couponInfo = it.couponInfo.copy(enabled = enabled),
                pointInfo = it.pointInfo.copy(enabled = enabled),
                paymentType = type,
                receiptEmailInfo = it.receiptEmailInfo.copy(enabled = enabled)
            )
        }
        if (newState.paymentType == PaymentType.SeldaLix) {
            val builder = StringBuilder()
            // The coupon part of the message is added only for daily and monthly tickets, the
            // kinds whose coupons init fetches.
            if (newState.basicInfo.isDailyOrMonthly()) {
                builder.append("쿠폰 및 ")
            }
            // The toast appears each time CityPass is chosen, even when CityPass was already the
            // selected method.
            showToast(builder.append("충전금 적용이 해제됐습니다.").toString())
        }
    }

    /** Keeps the points in use within the price left after the coupon and the balance. */
    fun updatePointUsage() {
        // The cap is the price left after the coupon, limited by the point balance and never
        // negative. Example: price 10000, discount 3000 and balance 5000 give a cap of 5000, so an
        // amount in use of 8000 drops to 5000. With a discount of 12000 the cap is 0 and the
        // amount in use is cleared.
        mutableUiState.update {
            val pointInfo = it.pointInfo
            var max = minOf(it.basicInfo.getTotalPrice() - it.couponInfo.discount, pointInfo.total)
            if (max < 0) max = 0
            it.copy(pointInfo = pointInfo.copy(using = minOf(pointInfo.using, max), enableAmount = max))
        }
    }

    fun showToast(message: String) {
        mutableUiState.update { it.copy(toastMessage = message) }
    }

    fun onEmailInput(email: String?) {
        // The e-mail dialog is reset whatever the input. A null input changes nothing else, and
        // any other value goes through InputReceiptEmail.
        mutableUiState.update { it.copy(emailDialog = EmailDialogState()) }
        if (email != null) {
            onEvent(PaymentAction.InputReceiptEmail(email))
        }
    }

    fun setAutoBilling(checked: Boolean) {
        // Only monthly passes and their extensions are handled; every other kind returns before
        // anything changes. A null autoBillingInfo stays null, yet ticking still closes the help
        // sheet and switches the method to card.
        val newInfo = when (val info = mutableUiState.value.basicInfo) {
            is CouponUsage.Monthly -> info.copy(autoBillingInfo = info.autoBillingInfo?.copy(checked = checked))
            is CouponUsage.MonthlyExtension -> info.copy(autoBillingInfo = info.autoBillingInfo?.copy(checked = checked))
            else -> null
        } ?: return
        val newState = mutableUiState.updateAndGet { it.copy(basicInfo = newInfo) }
        if (checked) {
            dismissHelpSheet()
            // The check reads the method from before the switch below, so the toast appears only
            // when the method actually changes to card.
            if (newState.paymentType != PaymentType.CreditCard) {
                showToast("자동연장 사용 설정을 위해\n결제 수단이 카드로 변경됐습니다.")
            }
        }
        // Auto-extension pays by card.
        if (checked) selectPaymentType(PaymentType.CreditCard)
    }

    /**
     * Single entry point for screen actions. Each branch either edits the state directly or
     * delegates to the helpers above, and most edits leave the state as it is when the action does
     * not fit the current ticket kind.
     */
    fun onEvent(event: PaymentAction) {
        when (event) {
            is PaymentAction.SelectAvailDate -> mutableUiState.update {
                val info = it.basicInfo
                // Only a new monthly pass takes a start date; for any other kind the state is
                // returned unchanged.
                if (info is CouponUsage.Monthly) it.copy(basicInfo = info.copy(dateInfo = info.dateInfo.copy(selected = event.availDate))) else it
            }

            is PaymentAction.InputCarModel -> mutableUiState.update {
                val info = it.basicInfo
                if (info is CouponUsage.Monthly) it.copy(basicInfo = info.copy(carModel = event.carModel)) else it
            }

            is PaymentAction.InputName -> mutableUiState.update {
                val info = it.basicInfo
                if (info is CouponUsage.Monthly) it.copy(basicInfo = info.copy(userName = event.name)) else it
            }

            is PaymentAction.InputPoint -> {
                // The requested amount is first capped by the current enableAmount, and then
                // updatePointUsage recomputes that cap from the price and the balance. Example:
                // with an enableAmount of 5000, an input of 7000 keeps 5000.
                mutableUiState.update { it.copy(pointInfo = it.pointInfo.copy(using = minOf(it.pointInfo.enableAmount, event.amount))) }
                updatePointUsage()
            }

            is PaymentAction.SelectCar -> {
                // A car picked from the list must be confirmed again before payment.
                mutableUiState.update { it.copy(carInfo = it.carInfo.copy(selected = event.car ?: it.carInfo.selected, confirmed = false)) }
                dismissSheet()
            }

            is PaymentAction.InputCar -> {
                // A car just registered is added and selected.
                mutableUiState.update {
                    // A car whose seq is already in the list is not added again; it is only
                    // selected.
                    val list = if (it.carInfo.list.any { car -> car.seq == event.car.seq }) it.carInfo.list else it.carInfo.list + event.car
                    it.copy(carInfo = it.carInfo.copy(list = list, selected = event.car, confirmed = false))
                }
                // Next holds a new monthly pass on the start-date step while no car is registered.
                // Registering one here moves the pass on to MonthlyInput.
                if (mutableUiState.value.basicInfo is CouponUsage.Monthly && mutableUiState.value.currentStep == PaymentStage.MonthlyAvailDate) {
                    mutableUiState.update { it.copy(currentStep = PaymentStage.MonthlyInput) }
                }
            }

            is PaymentAction.SelectPaymentType -> selectPaymentType(event.type)

            is PaymentAction.SelectPredictTime -> {
                mutableUiState.update {
                    val info = it.basicInfo
                    if (info is CouponUsage.Daily) it.copy(basicInfo = info.copy(dateInfo = info.dateInfo.copy(selected = event.predictTime))) else it
                }
                dismissSheet()
            }

            is PaymentAction.SelectParkingTime -> {
                mutableUiState.update {
                    // The chosen time is stored only for share tickets and share extensions.
                    when (val info = it.basicInfo) {
                        is CouponUsage.Share -> it.copy(basicInfo = info.copy(dateInfo = info.dateInfo.copy(selected = event.parkingTime)))
                        is CouponUsage.ShareExtension -> it.copy(basicInfo = info.copy(dateInfo = info.dateInfo.copy(selected = event.parkingTime)))
                        else -> it
                    }
                }
                // A new time changes the price, and with it the points that can be used.
                updatePointUsage()
                dismissSheet()
            }

            is PaymentAction.SelectCard -> mutableUiState.update {
                // Picking a card switches the method to CreditCard.
                it.copy(cardInfo = it.cardInfo.copy(selected = event.card), paymentType = PaymentType.CreditCard)
            }

            is PaymentAction.SelectCoupon -> {
                // A different coupon can change the discount, so the point cap is recomputed and
                // both sheets close.
                mutableUiState.update { it.copy(couponInfo = it.couponInfo.copy(selected = event.coupon)) }
                updatePointUsage()
                dismissHelpSheet()
                dismissSheet()
            }

            is PaymentAction.InputReceiptEmail -> {
                // A null input keeps the old address and tick. An empty input keeps the tick but
                // sets the address to empty. A non-empty input ticks the receipt and replaces the
                // address.
                val newState = mutableUiState.updateAndGet {
                    val info = it.receiptEmailInfo
                    it.copy(
                        receiptEmailInfo = info.copy(
                            showPopup = false,
                            selected = if (event.email.isNullOrEmpty()) info.selected else true,
                            email = event.email ?: info.email
                        )
                    )
                }
                // Only a non-empty address is saved, together with a tick, so init on the next
                // payment screen starts with the receipt selected.
                newState.receiptEmailInfo.email?.takeIf { it.isNotEmpty() }?.let {
                    prefs.saveReceiptEmail(it)
                    prefs.setReceiptEmailChecked(true)
                }
            }

            is PaymentAction.RefreshCardList -> viewModelScope.launch { fetchCardsInternal(event.billSeq) }

            is PaymentAction.SelectMarketingPush -> {
                // The popup state is cleared either way. On refusal, afterDate is handed to
                // setMarketingPopupDelay.
                mutableUiState.update { it.copy(marketingPopupType = null) }
                if (event.agreed) {
                    viewModelScope.launch { updateMarketingPush() }
                } else {
                    prefs.setMarketingPopupDelay(event.afterDate)
                }
            }

            is PaymentAction.SuccessPaymentInWeb -> onPaymentComplete(event.seq)
            is PaymentAction.MoveMyTicketDetailScreen -> emitLaunchEvent(PaymentScreen.MyTicketDetail2(event.seq, event.type))
            is PaymentAction.ShowToastMessage -> showToast(event.message)

            // Stages advance by PaymentStage.index, not by declaration order. Reaching Payment
            // triggers the expected-date fetch, and fetchExpectedDate itself returns for kinds
            // other than monthly.
            PaymentAction.Next -> {
                val state = mutableUiState.value
                when (state.currentStep) {
                    PaymentStage.MonthlyAvailDate -> {
                        // The start-date event is sent before the car check, so it goes out even
                        // when Next stops to ask for car registration.
                        val builder = createMonthlyEventBuilder()
                        builder.putKey(ScreenName.MONTHLY_DATE)
                        builder.name = "시작일선택"
                        builder.send()
                        // Without a registered car the add-car warning comes first.
                        if (state.carInfo.list.isEmpty()) {
                            emitLaunchEvent(PaymentScreen.PaymentStart)
                            return
                        }
                    }

                    PaymentStage.MonthlyInput -> {
                        // The info event is sent only while the usage is a new monthly pass, but
                        // the step advances in either case.
                        val info = state.basicInfo as? CouponUsage.Monthly
                        if (info != null) {
                            val builder = createMonthlyEventBuilder()
                            builder.putKey(ScreenName.MONTHLY_INFO)
                            builder.name = "신청정보"
                            builder.putString(ParamKey.CAR_NUM, state.carInfo.selected?.number)
                            builder.putString(ParamKey.CAR_MODEL, info.carModel)
                            builder.send()
                        }
                    }

                    else -> Unit
                }
                // Example: from a stage with index 1, the stage with index 2 becomes current.
                // After the highest index the find returns null and the state is left untouched.
                val next = PaymentStage.values().find { it.index == state.currentStep.index + 1 } ?: return
                mutableUiState.update { it.copy(currentStep = next) }
                if (next == PaymentStage.Payment) {
                    fetchExpectedDate()
                }
            }

            PaymentAction.OpenCarRegistration -> emitLaunchEvent(PaymentScreen.PaymentStart)
            PaymentAction.ResultCanceled -> mutableUiState.update { it.copy(isProceeding = false) }
            PaymentAction.PointCharged -> viewModelScope.launch { fetchPoints() }
            PaymentAction.SheetDismissed -> mutableUiState.update { it.copy(sheetType = null) }
            PaymentAction.OpenPayMethod -> mutableUiState.update { it.copy(sheetType = null) }
            PaymentAction.HelpSheetDismissed -> mutableUiState.update { it.copy(helpSheetType = null) }
            PaymentAction.CancelAllPoint -> {
                // Setting the amount to 0 and then calling updatePointUsage also refreshes
                // enableAmount for the current price.
                mutableUiState.update { it.copy(pointInfo = it.pointInfo.copy(using = 0)) }
                updatePointUsage()
            }

            PaymentAction.UseAllPoint -> {
                // Uses the cap as it stands, and updatePointUsage then re-checks it against the
                // price and the balance.
                mutableUiState.update { it.copy(pointInfo = it.pointInfo.copy(using = it.pointInfo.enableAmount)) }
                updatePointUsage()
            }

            PaymentAction.ChargePoint -> emitLaunchEvent(PaymentScreen.PaymentComplete)
            PaymentAction.Close -> emitLaunchEvent(PaymentScreen.PaymentError)
            PaymentAction.CloseCouponSheet -> dismissSheet()
            PaymentAction.EmptyPredictTime -> dismissSheet()
            PaymentAction.SelectUntilEndTime -> dismissSheet()
            PaymentAction.ShowPredictTimeHelp -> mutableUiState.update { it.copy(helpSheetType = CouponSheetState.PredictTimeHelp) }
            PaymentAction.StartNavigation -> emitLaunchEvent(PaymentScreen.PaymentRetry)
            PaymentAction.ToggleBookmark -> toggleBookmark()
            PaymentAction.Pay -> startPayment()
            // The car is marked confirmed before startPayment reads the state, so the confirmation
            // check there passes.
            PaymentAction.ConfirmCarAndPay -> {
                dismissHelpSheet()
                mutableUiState.update { it.copy(carInfo = it.carInfo.copy(confirmed = true)) }
                startPayment()
            }

            PaymentAction.OpenCouponSheet -> mutableUiState.update { it.copy(sheetType = SheetStep.Coupon) }
            PaymentAction.PredictTimeClick -> refreshTimes()
            PaymentAction.ChangeCar -> {
                // With no registered car, car registration is launched instead of opening an empty
                // choice sheet.
                if (mutableUiState.value.carInfo.list.isEmpty()) {
                    emitLaunchEvent(PaymentScreen.PaymentStart)
                } else {
                    mutableUiState.update { it.copy(sheetType = SheetStep.Car) }
                }
            }

            PaymentAction.AddCard -> emitLaunchEvent(PaymentScreen.PaymentProgress)
            PaymentAction.ReceiptEmailToggle -> {
                val email = mutableUiState.value.receiptEmailInfo.email
                // Without a saved address the toggle opens the input instead of ticking nothing.
                if (!email.isNullOrEmpty()) {
                    val checked = !mutableUiState.value.receiptEmailInfo.selected
                    mutableUiState.update { it.copy(receiptEmailInfo = it.receiptEmailInfo.copy(selected = checked)) }
                    // The new choice is stored, so the next payment screen starts the same way.
                    prefs.setReceiptEmailChecked(checked)
                } else {
                    mutableUiState.update { it.copy(emailDialog = EmailDialogState(true, email)) }
                }
            }

            PaymentAction.ReceiptEmailEdit -> mutableUiState.update {
                it.copy(emailDialog = EmailDialogState(true, it.receiptEmailInfo.email))
            }

            PaymentAction.AutoBillingToggle -> {
                // A kind without auto-billing, or a null autoBillingInfo, makes the toggle do
                // nothing.
                val agreed = when (val info = mutableUiState.value.basicInfo) {
                    is CouponUsage.Monthly -> info.autoBillingInfo?.checked
                    is CouponUsage.MonthlyExtension -> info.autoBillingInfo?.checked
                    else -> null
                } ?: return
                // Turning it on goes through the agreement sheet; turning it off applies at once.
                if (!agreed) {
                    mutableUiState.update { it.copy(helpSheetType = CouponSheetState.AutoBillingAgree) }
                } else {
                    setAutoBilling(false)
                }
            }

            PaymentAction.AutoBillingInfoClick -> mutableUiState.update { it.copy(helpSheetType = CouponSheetState.AutoBillingInfo) }
            PaymentAction.AgreeAutoBilling -> setAutoBilling(true)
            PaymentAction.CarTooltipShown -> mutableUiState.update { it.copy(showCarTooltip = false, shownCarTooltip = true) }
        }
    }

    /**
     * Closes an open sheet, or steps back one monthly step; returns false when there is nothing to
     * step back from (the screen then finishes).
     */
    fun onBackPressed(): Boolean {
        // The order matters: the help sheet first, then the other sheet, then the step. Each press
        // closes only the top-most layer.
        val state = mutableUiState.value
        if (state.helpSheetType != null && state.helpSheetType != CouponSheetState.Closed) {
            dismissHelpSheet()
            return true
        }
        if (state.sheetType != null && state.sheetType != SheetStep.PayMethod) {
            dismissSheet()
            return true
        }
        when (state.currentStep) {
            // Monthly steps go back one at a time, from MonthlyInput to MonthlyAvailDate and from
            // Payment to MonthlyInput.
            PaymentStage.MonthlyInput -> mutableUiState.update { it.copy(currentStep = PaymentStage.MonthlyAvailDate) }
            PaymentStage.Payment ->
                if (state.basicInfo is CouponUsage.Monthly) {
                    mutableUiState.update { it.copy(currentStep = PaymentStage.MonthlyInput) }
                } else {
                    return false
                }

            // After completion, back opens the ticket detail instead of leaving. A monthly
            // extension shows its pass by cmouSeq; other kinds show the ticket from the payment
            // result, with an empty type code if the result is missing.
            PaymentStage.Complete -> {
                val info = state.basicInfo
                emitLaunchEvent(
                    if (info is CouponUsage.MonthlyExtension) PaymentScreen.MyTicketDetail2(info.cmouSeq, "p")
                    else PaymentScreen.MyTicketDetail2(state.resultInfo?.seq, state.resultInfo?.typeCode ?: "")
                )
            }

            else -> return false
        }
        return true
    }

    private fun toggleBookmark() {
        // This needs a payment result that has a lot. The stored flag flips right after the add or
        // remove call, without waiting for any result.
        val resultInfo = mutableUiState.value.resultInfo ?: return
        val parkinglot = resultInfo.parkinglotInfo ?: return
        if (resultInfo.isBookmarked) {
            eventSender.remove(parkinglot.seq, resultInfo.typeFlag.name, parkinglot.name)
        } else {
            eventSender.insert(
                bookmark.BookMarkItem(resultInfo.typeFlag, parkinglot.seq, parkinglot.name, parkinglot.address, parkinglot.lat, parkinglot.lng)
            )
        }
        // The flip is built inside the update lambda from the latest resultInfo, so it does not
        // rely on the value read above.
        mutableUiState.update { it.copy(resultInfo = it.resultInfo?.let { r -> PaymentResultInfo.copyBookmarked(r, !r.isBookmarked) }) }
    }

    private fun createMonthlyEventBuilder(): EventBuilder {
        // Event type 2 is the type sendPurchaseTicketEvent also uses for monthly passes. FILTER
        // records whether monthly search is on, as ONE or ZERO.
        val builder = EventBuilder(2)
        builder.putKey(ClickEvent.NEXT)
        builder.putLong(ParamKey.USER_SEQ, prefs.userSeq)
        builder.putValue(ParamKey.FILTER, if (prefs.isSearchMonthly) ArgCount.ONE else ArgCount.ZERO)
        couponFilter?.let {
            builder.putKey(it.key)
            builder.putString(ParamKey.FILTER_COUPON, it.code)
            builder.putString(ParamKey.FILTER_OPTION, it.option?.value)
        }
        return builder
    }

    fun sendPurchaseTicketEvent() {
        val state = mutableUiState.value
        val usage = state.basicInfo
        // Maps the ticket kind to an event type and, for passes and shares, a status: ZERO for a
        // new purchase and ONE for an extension. With no ticket the type is 0 and nothing is sent.
        val (eventType, status) = when (usage) {
            is CouponUsage.Daily -> 1 to null
            is CouponUsage.Monthly -> 2 to ArgCount.ZERO
            is CouponUsage.MonthlyExtension -> 2 to ArgCount.ONE
            is CouponUsage.Share -> 3 to ArgCount.ZERO
            is CouponUsage.ShareExtension -> 3 to ArgCount.ONE
            CouponUsage.EmptyUsage -> 0 to null
        }
        if (eventType == 0) return
        // A payment fully covered by coupon and points is reported as "point" whatever the method.
        // CityPass and NotSet report a null option.
        val paidOption = if (state.remainingAmount == 0) {
            "point"
        } else when (state.paymentType) {
            PaymentType.CreditCard -> "card"
            PaymentType.NaverPay -> "naverpay"
            PaymentType.Phone -> "phone"
            else -> null
        }
        val builder = EventBuilder(eventType)
        builder.name = "결제정보설정"
        builder.putKey(ScreenName.PURCHASE_TICKET)
        builder.putKey(ClickEvent.PURCHASE_TICKET)
        builder.putString(ParamKey.CAR_NUM, state.carInfo.selected?.number)
        builder.putInt(ParamKey.POINT, state.pointInfo.usableAmount)
        // PAID_AMOUNT is the full price before coupon and points, while POINT holds the points
        // applied.
        builder.putInt(ParamKey.PAID_AMOUNT, usage.getTotalPrice())
        builder.putString(ParamKey.PAID_OPTION, paidOption)
        builder.putLong(ParamKey.USER_SEQ, prefs.userSeq)
        if (status != null) {
            builder.putValue(ParamKey.STATUS, status)
        }
        state.couponInfo.selected?.let { builder.putLong(ParamKey.MKT_COUPON_SEQ, it.seq) }
        couponFilter?.let {
            builder.putKey(it.key)
            builder.putString(ParamKey.FILTER_COUPON, it.code)
            builder.putString(ParamKey.FILTER_OPTION, it.option?.value)
        }
        builder.send()
    }

    /** Starts the payment, after the car has been confirmed. */
    private fun startPayment() {
        val state = mutableUiState.value
        // While isProceeding is set, a further call returns at once. ResultCanceled, clearDialogs
        // and onPaymentComplete clear the flag.
        if (state.isProceeding) return
        // A monthly extension is exempt because init marks its car confirmed. Every other kind
        // must pass the confirmation sheet again after each SelectCar or InputCar, since both
        // reset confirmed to false.
        if (!state.carInfo.confirmed && state.basicInfo !is CouponUsage.MonthlyExtension) {
            openConfirmCarSheet()
            return
        }
        mutableUiState.update { it.copy(isProceeding = true) }
        // The state is read again after the flag is set, so the request receives the snapshot with
        // isProceeding true.
        viewModelScope.launch { requestPaymentCoroutine(mutableUiState.value) }
    }

    /**
     * A payment went through: remembers the method (and card) as the default, reports the first
     * purchase, and shows the completion step.
     */
    fun onPaymentComplete(seq: Long) {
        val state = mutableUiState.value
        // The default method and card are written through one editor, and apply() saves them
        // asynchronously.
        val editor = prefs.prefs.edit()
        if (state.paymentType == PaymentType.CreditCard) {
            // A billing number outside the Int range is not stored, because the preference holds
            // an Int; the previous default card then stays.
            state.cardInfo.selected?.billSeq?.takeIf { it in Int.MIN_VALUE..Int.MAX_VALUE }?.let {
                editor.putInt("userDefaultPaymentBillSeq", it.toInt())
            }
        }
        editor.putInt("userDefaultPaymentType", state.paymentType.code).apply()
        mutableUiState.update { it.copy(isProceeding = false) }

        // The when covers every CouponUsage kind. EmptyUsage yields null, which skips the
        // first-purchase report.
        val purchaseKind = when (state.basicInfo) {
            is CouponUsage.Daily -> ArgCount.ZERO
            is CouponUsage.Monthly, is CouponUsage.MonthlyExtension -> ArgCount.ONE
            is CouponUsage.Share, is CouponUsage.ShareExtension -> ArgCount.TWO
            CouponUsage.EmptyUsage -> null
        }
        // The first completed payment is reported once, with its ticket kind.
        if (purchaseKind != null && prefs.prefs.getInt("userPaymentCount", 0) == 0) {
            // The counter is set to 1 rather than incremented, so the report fires only while the
            // count is still 0.
            prefs.prefs.edit().putInt("userPaymentCount", 1).apply()
            val bundle = Bundle()
            bundle.putString(ParamKey.BM.appendSuffix(""), purchaseKind.value)
            // The log line and the Firebase event use the same event number 4 and the same bundle.
            logFragmentState(4, null, StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle)
            GlobalApplication.firebaseAnalytics.logEvent(EventName.of(4, null), bundle)
        }

        // The marketing popup check runs only after paymentCompleteCoroutine returns, in the same
        // coroutine.
        viewModelScope.launch {
            paymentCompleteCoroutine(seq)
            checkMarketingPopup()
        }
    }
}
