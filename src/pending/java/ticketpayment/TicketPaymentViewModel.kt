/*
 * Drives the ticket purchase screen as one immutable UiState published through a StateFlow, where
 * every change is a copy written with update or updateAndGet. The constructor reads stored
 * defaults and the navigation argument, builds one TicketBasicInfo variant (daily, daily
 * extension, time ticket, monthly, monthly extension), then starts concurrent loads of coupons,
 * point balance, cars and cards. User actions arrive through onEvent, which edits the state, walks
 * the monthly steps, or calls startPayment. startPayment sends a request and hands back a
 * PaymentScreen through launchEvent, and onPaymentComplete stores the chosen method as the next
 * default, sends analytics and loads the result. Most branches switch on the concrete
 * TicketBasicInfo type, so a new ticket kind has to be added to each of those when expressions.
 */
package ticketpayment

import app.analytics.ClickEvent
import app.analytics.CouponFilter
import app.analytics.EventBuilder
import app.analytics.ArgCount
import app.analytics.ParamKey
import app.analytics.ScreenName
import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import bookmark.BookMarkItem
import com.velmevia.mobile.application.GlobalApplication
import creditcard.CreditCardRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import location.NLatLng
import app.util.logFragmentState
import marketing.MarketingRepository
import app.common.AppPreferences
import app.ticket.payment.TicketPaymentRepository
import util.format
import app.analytics.EventName

/**
 * Holds all screen state for one purchase; the saved state handle is read only during
 * construction.
 */
class TicketPaymentViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {
    /**
     * Snapshot of the whole screen. sheetType and helpSheetType treat both null and Dismiss as
     * closed, launchEvent carries navigation requests (only ever set in this class), and
     * isProceeding blocks a second payment while one is running.
     */
    data class UiState(
        val currentStep: PaymentStage = PaymentStage.Payment,
        val sheetType: SheetStep? = null,
        val helpSheetType: CouponSheetState? = null,
        val basicInfo: TicketBasicInfo = TicketBasicInfo.Empty,
        val resultInfo: PaymentResultInfo? = null,
        val carInfo: CarInfo = CarInfo(),
        val couponInfo: CouponInfo = CouponInfo(),
        val pointInfo: PointInfo = PointInfo(),
        val cardInfo: CardInfo = CardInfo(),
        val paymentType: PaymentType = PaymentType.CreditCard,
        val connectedSeldalix: Boolean = false,
        val onlyCard: Boolean = false,
        val receiptEmailInfo: ReceiptEmailInfo = ReceiptEmailInfo(),
        val toastMessage: String? = null,
        val dialogMessage: String = "",
        val showCarTooltip: Boolean = false,
        val shownCarTooltip: Boolean = false,
        val launchEvent: PaymentScreen? = null,
        val isProceeding: Boolean = false
    ) {
        /**
         * Amount still owed after the coupon discount and applied points, floored at zero; for
         * example 10000 - 3000 - 8000 = -1000 gives 0, which sendPurchaseTicketEvent reports as a
         * "point" payment.
         */
        val remainingAmount: Int
            get() {
                val result = basicInfo.getPaymentAmount() - couponInfo.discount - pointInfo.usableAmount
                return if (result < 0) 0 else result
            }

        /**
         * A monthly extension keeps the car number fixed in its basicInfo; every other kind uses
         * the car picked in carInfo, or an empty string when none is selected.
         */
        val carNumber: String
            get() {
                if (basicInfo is TicketBasicInfo.MonthlyExtensionInfo) {
                    return basicInfo.carNumber
                }
                return carInfo.selected?.number ?: ""
            }
    }

    companion object {
        /**
         * Factory for ViewModelProvider that builds the SavedStateHandle from the creation extras,
         * so the navigation argument is available in init.
         */
        val Factory: ViewModelProvider.Factory = viewModelFactory {
            initializer { TicketPaymentViewModel(createSavedStateHandle()) }
        }
    }

    private val prefs: AppPreferences = GlobalApplication.preferences

    private val repository = TicketPaymentRepository()
    private val cardRepository = CreditCardRepository()

    /**
     * Bookmark add and remove calls in toggleBookmark go through this application-wide repository.
     */
    private val eventSender = GlobalApplication.bookmarkRepository
    private val prefStore = MarketingRepository(prefs)

    /**
     * Single source of truth; every other method reads mutableUiState.value and writes copies
     * back.
     */
    private val mutableUiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    /**
     * Set only for the time ticket and monthly arguments, then attached to the purchase,
     * monthly-step and completion analytics events whenever it is non-null.
     */
    private var couponFilter: CouponFilter? = null

    /**
     * Stored defaults are read before any argument is parsed. A stored payment code that matches
     * no PaymentType falls back to CreditCard, and a missing card seq is 0.
     */
    init {
        // These two keys are written back by onPaymentComplete, so the method and card used in the
        // last successful payment become the next default.
        val savedPaymentType = prefs.sharedPreferences.getInt("userDefaultPaymentType", 200)
        val defaultPaymentType = PaymentType.values().find { it.code == savedPaymentType } ?: PaymentType.CreditCard
        val defaultPaymentBillSeq = prefs.sharedPreferences.getInt("userDefaultPaymentBillSeq", 0).toLong()
        val receiptEmailInfo = ReceiptEmailInfo(
            isChecked = !prefs.getReceiptEmail().isNullOrEmpty(),
            email = prefs.getReceiptEmail()
        )
        // Both the default payment type and this flag go into every branch below, except the
        // unknown-argument branch, which only sets the dialog message.
        val hasSeldalix = prefs.sharedPreferences.getBoolean("seldalixConnect", false)

        // The argument type picks the starting step and the basicInfo variant. Only Monthly starts
        // at MonthlyAvailDate, and the two extension kinds start with the car tooltip marked as
        // already shown.
        when (val arg = savedStateHandle.b() as ParkingTicketState?) {
            is ParkingTicketState.Daily -> {
                mutableUiState.update {
                    it.copy(
                        currentStep = PaymentStage.Payment,
                        basicInfo = TicketBasicInfo.PaymentStart(
                            parkinglotInfo = ParkinglotInfo(
                                parkinglotSeq = arg.seq,
                                name = arg.name,
                                address = arg.address,
                                location = NLatLng(latitude = arg.latitude, longitude = arg.longitude)
                            ),
                            parkinglotSeq = arg.seq,
                            parkinglotName = arg.name,
                            couponSeq = arg.couponSeq,
                            dateInfo = TicketDateInfo(selected = null, list = arg.list)
                        ),
                        paymentType = defaultPaymentType,
                        connectedSeldalix = hasSeldalix,
                        receiptEmailInfo = receiptEmailInfo,
                        shownCarTooltip = false
                    )
                }
            }

            is ParkingTicketState.DailyExtension -> {
                mutableUiState.update {
                    it.copy(
                        currentStep = PaymentStage.Payment,
                        basicInfo = TicketBasicInfo.PaymentExtension(
                            parkinglotInfo = ParkinglotInfo(
                                parkinglotSeq = arg.seq,
                                name = arg.name,
                                address = arg.address,
                                location = NLatLng(latitude = arg.latitude, longitude = arg.longitude)
                            ),
                            parkinglotSeq = arg.seq,
                            parkinglotName = arg.name,
                            couponSeq = arg.couponSeq,
                            dateInfo = TicketDateInfo(selected = null, list = arg.list),
                            ticketSeq = arg.ticketSeq,
                            carNumber = arg.carNumber,
                            endDate = arg.endDate
                        ),
                        paymentType = defaultPaymentType,
                        connectedSeldalix = hasSeldalix,
                        receiptEmailInfo = receiptEmailInfo,
                        shownCarTooltip = true
                    )
                }
            }

            is ParkingTicketState.TimeTicket -> {
                // Kept outside UiState because it is used only for analytics and never drawn.
                couponFilter = arg.couponFilter
                mutableUiState.update {
                    it.copy(
                        currentStep = PaymentStage.Payment,
                        basicInfo = TicketBasicInfo.TimeTicketInfo(
                            parkinglotInfo = ParkinglotInfo(
                                parkinglotSeq = arg.seq,
                                name = arg.name,
                                address = arg.address,
                                location = NLatLng(latitude = arg.latitude, longitude = arg.longitude)
                            ),
                            couponSeq = arg.couponSeq,
                            productSeq = arg.productSeq,
                            productName = arg.productName,
                            productType = arg.productType,
                            dateInfo = TicketDateInfo(selected = null, list = emptyList())
                        ),
                        paymentType = defaultPaymentType,
                        connectedSeldalix = hasSeldalix,
                        receiptEmailInfo = receiptEmailInfo,
                        shownCarTooltip = false
                    )
                }
            }

            is ParkingTicketState.Monthly -> {
                // The monthly flow starts with an empty car model and number and a null
                // autoBilling, which the user fills in on the later steps.
                couponFilter = arg.couponFilter
                mutableUiState.update {
                    it.copy(
                        currentStep = PaymentStage.MonthlyAvailDate,
                        basicInfo = TicketBasicInfo.MonthlyTicketInfo(
                            parkinglotInfo = ParkinglotInfo(
                                parkinglotSeq = arg.seq,
                                name = arg.name,
                                address = arg.address,
                                location = NLatLng(latitude = arg.latitude, longitude = arg.longitude)
                            ),
                            couponSeq = arg.couponSeq,
                            productSeq = arg.productSeq,
                            productName = arg.productName,
                            productType = arg.productType,
                            dateInfo = TicketDateInfo(selected = null, list = emptyList()),
                            carModel = "",
                            carNumber = "",
                            autoBilling = null
                        ),
                        paymentType = defaultPaymentType,
                        connectedSeldalix = hasSeldalix,
                        receiptEmailInfo = receiptEmailInfo,
                        shownCarTooltip = false
                    )
                }
            }

            is ParkingTicketState.MonthlyExtension -> {
                mutableUiState.update {
                    it.copy(
                        currentStep = PaymentStage.Payment,
                        basicInfo = TicketBasicInfo.MonthlyExtensionInfo(
                            parkinglotInfo = ParkinglotInfo(
                                parkinglotSeq = arg.seq,
                                name = arg.name,
                                address = arg.address,
                                location = NLatLng(latitude = arg.latitude, longitude = arg.longitude)
                            ),
                            couponSeq = arg.couponSeq,
                            productSeq = arg.productSeq,
                            productName = arg.productName,
                            ticketSeq = arg.ticketSeq,
                            monthlySeq = arg.monthlySeq,
                            productType = arg.productType,
                            carNumber = arg.carNumber,
                            startDate = arg.startDate,
                            endDate = arg.endDate,
                            autoBilling = AutoBillingInfo(null, arg.autoBillingAgreed)
                        ),
                        paymentType = defaultPaymentType,
                        connectedSeldalix = hasSeldalix,
                        receiptEmailInfo = receiptEmailInfo,
                        shownCarTooltip = true
                    )
                }
            }

            else -> {
                // A missing or unknown argument leaves basicInfo as Empty and only sets an error
                // dialog text; the loads below still run.
                mutableUiState.update {
                    it.copy(dialogMessage = "결제정보를 알 수 없습니다.\n확인 후 다시 시도해 주세요.")
                }
            }
        }

        // Reads the state after the when above, so the coupon query uses the parking lot and
        // amount that were just built.
        val state = mutableUiState.value
        // Coupons are fetched only when the ticket kind allows them and it has a parking lot. The
        // list is merged into couponInfo when it arrives, and the selection is left as it was.
        if (state.basicInfo.isCouponAvailable()) {
            state.basicInfo.parkinglot()?.let { parkinglot ->
                viewModelScope.launch {
                    val coupons = withContext(Dispatchers.IO) {
                        repository.fetchCoupons(parkinglot.parkinglotSeq, state.basicInfo.getPaymentAmount())
                    }
                    mutableUiState.update { it.copy(couponInfo = it.couponInfo.copy(list = coupons)) }
                }
            }
        }
        // These three loads, and the coupon load above, run as separate coroutines with no order
        // between them, so each one merges only its own field.
        fetchPoint()
        fetchCars(true)
        refreshCardList(defaultPaymentBillSeq)
    }

    /**
     * Loads the point balance off the main thread, then calls updatePointUsage so the applied
     * amount and its cap respect the new balance.
     */
    private fun fetchPoint() {
        viewModelScope.launch {
            val balance = withContext(Dispatchers.IO) { repository.fetchPointBalance() }
            mutableUiState.update { it.copy(pointInfo = it.pointInfo.copy(balance = balance)) }
            updatePointUsage()
        }
    }

    /**
     * Replaces the whole CardInfo with the fetched list, so any earlier card selection is dropped;
     * billSeq is passed through to the repository unchanged.
     */
    private fun refreshCardList(billSeq: Long) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val result = cardRepository.fetchCardList(billSeq)
                mutableUiState.update {
                    it.copy(cardInfo = CardInfo(list = result))
                }
            }
        }
    }

    /**
     * Sends the purchase-click analytics event. Which optional fields are filled depends on the
     * ticket kind: time tickets carry a formatted start time and coupon seq, monthly kinds carry
     * coupon seq, filter and status, and daily kinds carry start time and status.
     */
    private fun sendPurchaseTicketEvent() {
        val state = mutableUiState.value
        val basicInfo = state.basicInfo
        val couponInfo = state.couponInfo
        var startTime: String? = null
        var couponSeq: Long? = null
        var isSearchMonthly: Boolean? = null
        var status: ArgCount? = null
        // The event type value is 1 for time tickets, 2 for both monthly kinds and 3 for both
        // daily kinds; 0 for Empty means no event is sent.
        val eventType = when (basicInfo) {
            is TicketBasicInfo.TimeTicketInfo -> {
                startTime = basicInfo.dateInfo.selected?.startTime?.format("yyyy-MM-dd HH:mm:ss")
                couponSeq = couponInfo.selected?.couponSeq ?: 0L
                1
            }

            is TicketBasicInfo.MonthlyTicketInfo -> {
                couponSeq = couponInfo.selected?.couponSeq ?: 0L
                isSearchMonthly = prefs.isSearchMonthly()
                status = ArgCount.ZERO
                2
            }

            is TicketBasicInfo.MonthlyExtensionInfo -> {
                couponSeq = couponInfo.selected?.couponSeq ?: 0L
                isSearchMonthly = prefs.isSearchMonthly()
                status = ArgCount.ONE
                2
            }

            is TicketBasicInfo.PaymentStart -> {
                startTime = basicInfo.dateInfo.selected?.let { it.time.toString() }
                status = ArgCount.ZERO
                3
            }

            is TicketBasicInfo.PaymentExtension -> {
                startTime = basicInfo.dateInfo.selected?.let { it.time.toString() }
                status = ArgCount.ONE
                3
            }

            TicketBasicInfo.Empty -> 0
        }

        // Ordinals of PaymentType: 0 card, 1 naverpay, 2 phone, 3 and 4 have no option name
        val paidOption = if (state.remainingAmount == 0) {
            "point"
        } else {
            // When nothing is left to pay, the option is "point" whatever method is selected;
            // otherwise the mapping follows PaymentType ordinals.
            when (state.paymentType.ordinal) {
                0 -> "card"
                1 -> "naverpay"
                2 -> "phone"
                3, 4 -> null
                else -> throw NoWhenBranchMatchedException()
            }
        }

        // Optional parameters are added only when the matching branch set them, so each ticket
        // kind sends its own set of keys.
        if (eventType != 0) {
            val builder = EventBuilder(eventType)
            builder.name = "결제정보설정"
            builder.putKey(ScreenName.PURCHASE_TICKET)
            builder.putKey(ClickEvent.PURCHASE_TICKET)
            builder.putString(ParamKey.CAR_NUM, state.carNumber)
            builder.putInt(ParamKey.POINT, state.pointInfo.usableAmount)
            builder.putInt(ParamKey.PAID_AMOUNT, state.basicInfo.getPaymentAmount())
            builder.putString(ParamKey.PAID_OPTION, paidOption)
            builder.putLong(ParamKey.USER_SEQ, prefs.getUserSeq())
            if (startTime != null) {
                builder.putString(ParamKey.START_TIME, startTime)
            }
            if (status != null) {
                builder.putValue(ParamKey.STATUS, status)
            }
            if (couponSeq != null) {
                builder.putLong(ParamKey.MKT_COUPON_SEQ, couponSeq)
            }
            if (isSearchMonthly != null) {
                builder.putValue(ParamKey.FILTER, if (isSearchMonthly) ArgCount.ONE else ArgCount.ZERO)
            }
            // The same filter keys are appended in createMonthlyEventBuilder and
            // onPaymentComplete.
            couponFilter?.let {
                builder.putKey(it.key)
                builder.putString(ParamKey.FILTER_COUPON, it.code)
                builder.putString(ParamKey.FILTER_OPTION, it.option?.value)
            }
            builder.send()
        }
    }

    /**
     * Opening this help sheet is how startPayment asks the user to confirm the car before paying.
     */
    private fun openConfirmCarSheet() {
        mutableUiState.update { it.copy(helpSheetType = CouponSheetState.ConfirmCar) }
    }

    /**
     * Common base for the monthly step events sent by onEvent Next: event type 2, the user seq,
     * the monthly-search flag as ONE or ZERO, and the coupon filter when present. Callers add the
     * screen key, name and fields.
     */
    private fun createMonthlyEventBuilder(): EventBuilder {
        val builder = EventBuilder(2)
        builder.putKey(ClickEvent.NEXT)
        builder.putLong(ParamKey.USER_SEQ, prefs.getUserSeq())
        val searchMonthly = if (prefs.isSearchMonthly()) ArgCount.ONE else ArgCount.ZERO
        builder.putValue(ParamKey.FILTER, searchMonthly)
        couponFilter?.let {
            builder.putKey(it.key)
            builder.putString(ParamKey.FILTER_COUPON, it.code)
            builder.putString(ParamKey.FILTER_OPTION, it.option?.value)
        }
        return builder
    }

    /**
     * Works only after a payment result is loaded and has a parking lot. The repository call comes
     * first, then isBookmarked is flipped in state without waiting for any answer from it.
     */
    fun toggleBookmark() {
        val resultInfo = mutableUiState.value.resultInfo ?: return
        val parkinglot = resultInfo.parkinglotInfo ?: return
        if (resultInfo.isBookmarked) {
            eventSender.removeBookmark(parkinglot.parkinglotSeq, resultInfo.parkingType.name, parkinglot.name)
            mutableUiState.update { it.copy(resultInfo = it.resultInfo?.copy(isBookmarked = false)) }
        } else {
            eventSender.addBookmark(
                BookMarkItem(
                    resultInfo.parkingType,
                    parkinglot.parkinglotSeq,
                    parkinglot.name,
                    parkinglot.address,
                    parkinglot.location.latitude,
                    parkinglot.location.longitude
                )
            )
            mutableUiState.update { it.copy(resultInfo = it.resultInfo?.copy(isBookmarked = true)) }
        }
    }

    /**
     * Sets Dismiss rather than null, which onBackPressed also treats as closed.
     */
    fun dismissHelpSheet() {
        mutableUiState.update { it.copy(helpSheetType = CouponSheetState.Dismiss) }
    }

    /**
     * Clears the in-progress flag that startPayment sets; onPaymentComplete and the
     * ProceedingFinished event both end up here.
     */
    fun purchaseTicketDone() {
        mutableUiState.update { it.copy(isProceeding = false) }
    }

    fun dismissSheet() {
        mutableUiState.update { it.copy(sheetType = SheetStep.Dismiss) }
    }

    fun showReceiptEmailSheet() {
        mutableUiState.update { it.copy(receiptEmailInfo = it.receiptEmailInfo.copy(showPopup = true)) }
    }

    /**
     * Reloads time options for the current ticket kind. Daily kinds go through fetchParkingTimes,
     * and time and monthly tickets replace basicInfo with what the repository returns. Other kinds
     * do nothing.
     */
    fun refreshTimes() {
        when (mutableUiState.value.basicInfo) {
            is TicketBasicInfo.PaymentStart -> fetchParkingTimes()
            is TicketBasicInfo.PaymentExtension -> fetchParkingTimes()
            is TicketBasicInfo.TimeTicketInfo -> {
                (mutableUiState.value.basicInfo as? TicketBasicInfo.TimeTicketInfo)?.let { ticket ->
                    viewModelScope.launch {
                        val info = withContext(Dispatchers.IO) { repository.fetchTimeTicket(ticket) }
                        mutableUiState.update { it.copy(basicInfo = info) }
                    }
                }
            }

            is TicketBasicInfo.MonthlyTicketInfo -> {
                (mutableUiState.value.basicInfo as? TicketBasicInfo.MonthlyTicketInfo)?.let { ticket ->
                    viewModelScope.launch {
                        val info = withContext(Dispatchers.IO) { repository.fetchMonthlyDates(ticket) }
                        mutableUiState.update { it.copy(basicInfo = info) }
                    }
                }
            }

            else -> Unit
        }
    }

    /**
     * With selected true, as in init, the first fetched car becomes the selection, or null if the
     * list is empty. With false the current selection is kept, even when the refreshed list no
     * longer contains it.
     */
    fun fetchCars(selected: Boolean) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val result = repository.fetchCars()
                mutableUiState.update {
                    it.copy(
                        carInfo = it.carInfo.copy(
                            list = result,
                            selected = if (selected) result.firstOrNull() else it.carInfo.selected
                        )
                    )
                }
            }
        }
    }

    /**
     * Needs an end date: for a new monthly ticket this is the end of the selected period, so
     * nothing is fetched until a date is chosen. An extension uses its stored endDate. The
     * returned basicInfo replaces the current one entirely.
     */
    fun fetchExpectedDate() {
        val info = mutableUiState.value
        val target = when (val basicInfo = info.basicInfo) {
            is TicketBasicInfo.MonthlyTicketInfo -> basicInfo.dateInfo.selected?.let { Pair(it.endDate, basicInfo.couponSeq) }
            is TicketBasicInfo.MonthlyExtensionInfo -> Pair(basicInfo.endDate, basicInfo.couponSeq)
            else -> null
        }
        if (target != null) {
            val date = target.first
            val couponSeq = target.second
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    val result = repository.fetchExpectedDate(date, couponSeq, info.basicInfo)
                    mutableUiState.update { it.copy(basicInfo = result) }
                }
            }
        }
    }

    /**
     * A new daily ticket asks for times with a null end date, while an extension passes its
     * current endDate.
     */
    fun fetchParkingTimes() {
        val info = mutableUiState.value
        val target = when (val basicInfo = info.basicInfo) {
            is TicketBasicInfo.PaymentStart -> Pair(basicInfo.parkinglotSeq, null)
            is TicketBasicInfo.PaymentExtension -> Pair(basicInfo.parkinglotSeq, basicInfo.endDate)
            else -> null
        }
        if (target != null) {
            val parkinglotSeq = target.first
            val endDate = target.second
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    val times = repository.fetchParkingTimes(parkinglotSeq, endDate)
                    // Re-reads the current basicInfo instead of the captured one, so a time
                    // selected while the request was running is kept and only the list is
                    // replaced.
                    mutableUiState.update { state ->
                        when (val basicInfo = state.basicInfo) {
                            is TicketBasicInfo.PaymentStart ->
                                state.copy(basicInfo = basicInfo.copy(dateInfo = basicInfo.dateInfo.copy(list = times)))

                            is TicketBasicInfo.PaymentExtension ->
                                state.copy(basicInfo = basicInfo.copy(dateInfo = basicInfo.dateInfo.copy(list = times)))

                            else -> state
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the type and the coupon, point and receipt-email enable flags in one atomic update, so
     * the UI never sees a SeldaLix type with coupons still enabled.
     */
    fun selectPaymentType(type: PaymentType) {
        // Choosing any method other than SeldaLix turns coupons, points and the receipt e-mail
        // back on.
        val newState = mutableUiState.updateAndGet {
            // SeldaLix payments disable coupons, points and receipt e-mail
            val enabled = type != PaymentType.SeldaLix
            it.copy(
                couponInfo = it.couponInfo.copy(isEnabled = enabled),
                pointInfo = it.pointInfo.copy(canApply = enabled),
                paymentType = type,
                receiptEmailInfo = it.receiptEmailInfo.copy(isEnabled = enabled)
            )
        }
        // The toast text mentions coupons only when the ticket kind supports them; points are
        // always mentioned.
        if (newState.paymentType == PaymentType.SeldaLix) {
            val builder = StringBuilder()
            if (newState.basicInfo.isCouponAvailable()) {
                builder.append("쿠폰 및 ")
            }
            val message = builder.append("충전금 적용이 해제됐습니다.").toString()
            showToast(message)
        }
    }

    /**
     * Caps applied points at the smaller of (payment amount minus coupon discount) and the
     * balance, never below zero. Example: amount 10000, discount 2000, balance 5000 gives a cap of
     * 5000, and an applied 7000 is cut to 5000. A discount larger than the amount gives a cap of
     * 0.
     */
    fun updatePointUsage() {
        mutableUiState.update {
            val pointInfo = it.pointInfo
            var maxSelectable = minOf(it.basicInfo.getPaymentAmount() - it.couponInfo.discount, pointInfo.balance)
            if (maxSelectable < 0) {
                maxSelectable = 0
            }
            // Only lowers the applied amount; a value already under the new cap is kept as it is.
            val currentApplied = pointInfo.currentApplied
            it.copy(
                pointInfo = pointInfo.copy(
                    currentApplied = if (currentApplied > maxSelectable) maxSelectable else currentApplied,
                    maxSelectable = maxSelectable
                )
            )
        }
    }

    /**
     * Single entry point for UI actions; each branch either edits state directly or calls one of
     * the helpers in this class.
     */
    fun onEvent(event: PaymentAction) {
        when (event) {
            PaymentAction.ToastShown -> mutableUiState.update { it.copy(toastMessage = null) }
            PaymentAction.Cancel -> emitLaunchEvent(PaymentScreen.PaymentCancel)
            PaymentAction.ErrorConfirmed -> emitLaunchEvent(PaymentScreen.PaymentError)
            // After adding a car, a new monthly ticket moves to the MonthlyInput step, while other
            // kinds reload the car list without changing the selection.
            PaymentAction.CarAdded -> {
                dismissHelpSheet()
                if (mutableUiState.value.basicInfo is TicketBasicInfo.MonthlyTicketInfo) {
                    mutableUiState.update { it.copy(currentStep = PaymentStage.MonthlyInput) }
                } else {
                    fetchCars(false)
                }
            }

            PaymentAction.RefreshCars -> fetchCars(false)
            PaymentAction.RegisterCar -> emitLaunchEvent(PaymentScreen.CarRegistration)
            PaymentAction.Pay -> startPayment()
            // Marks the car as confirmed before startPayment reads the state, so its check passes
            // this time.
            PaymentAction.ConfirmCarAndPay -> {
                dismissHelpSheet()
                mutableUiState.update { it.copy(carInfo = it.carInfo.copy(isCarConfirmed = true)) }
                startPayment()
            }

            PaymentAction.OpenCouponSheet -> mutableUiState.update { it.copy(sheetType = SheetStep.Coupon) }
            // Sends a step analytics event chosen by the current step's ordinal, then moves to the
            // step whose index is one higher, or stays put if none exists.
            PaymentAction.Next -> {
                val state = mutableUiState.value
                when (state.currentStep.ordinal) {
                    0 -> {
                        val builder = createMonthlyEventBuilder()
                        builder.putKey(ScreenName.MONTHLY_DATE)
                        builder.name = "시작일선택"
                        builder.send()
                    }

                    // This step reports the chosen car, the start and end of the selected period,
                    // and the car model, and only for a new monthly ticket.
                    1 -> {
                        val info = state.basicInfo as? TicketBasicInfo.MonthlyTicketInfo
                        if (info != null) {
                            val builder = createMonthlyEventBuilder()
                            builder.putKey(ScreenName.MONTHLY_INFO)
                            builder.name = "신청정보"
                            builder.putString(ParamKey.CAR_NUM, state.carInfo.selected?.number)
                            val dateInfo = info.dateInfo
                            builder.putString(ParamKey.START_DATE, dateInfo.selected?.startDate?.format("yyyy-MM-dd HH:mm:ss"))
                            builder.putString(ParamKey.END_DATE, dateInfo.selected?.endDate?.format("yyyy-MM-dd HH:mm:ss"))
                            builder.putString(ParamKey.CAR_MODEL, info.carModel)
                            builder.send()
                        }
                    }
                }
                mutableUiState.update {
                    var nextStep = it.currentStep
                    // Example: a step with index 1 moves to the step with index 2; the last step
                    // finds no successor and stays where it is.
                    PaymentStage.values().find { step -> step.index == nextStep.index + 1 }?.let { step -> nextStep = step }
                    // fetchExpectedDate runs inside the update lambda and reads state that has not
                    // changed yet; it only needs basicInfo, which this update leaves as it is.
                    if (nextStep == PaymentStage.Payment) {
                        fetchExpectedDate()
                    }
                    it.copy(currentStep = nextStep)
                }
            }

            PaymentAction.PredictTimeClick -> openPredictTimeSheet()
            // With a stored address the checkbox simply toggles; with none, the e-mail input sheet
            // opens instead.
            PaymentAction.ReceiptEmailToggle -> {
                val email = mutableUiState.value.receiptEmailInfo.email
                if (!email.isNullOrEmpty()) {
                    mutableUiState.update {
                        it.copy(receiptEmailInfo = it.receiptEmailInfo.copy(isChecked = !it.receiptEmailInfo.isChecked))
                    }
                } else {
                    showReceiptEmailSheet()
                }
            }

            PaymentAction.ReceiptEmailEdit -> showReceiptEmailSheet()
            PaymentAction.DismissSheet -> dismissSheet()
            PaymentAction.DismissHelpSheet -> dismissHelpSheet()
            PaymentAction.AgreeAutoBilling -> setAutoBilling(true)
            PaymentAction.RefreshTimes -> refreshTimes()
            PaymentAction.PredictTimeInfo -> openPredictTimeSheet()
            // Applies the current cap, then runs updatePointUsage again so the value is re-clamped
            // against the latest amount and balance.
            PaymentAction.UseAllPoints -> {
                mutableUiState.update {
                    it.copy(pointInfo = it.pointInfo.copy(currentApplied = it.pointInfo.maxSelectable))
                }
                updatePointUsage()
            }

            PaymentAction.ClearPoints -> {
                mutableUiState.update { it.copy(pointInfo = it.pointInfo.copy(currentApplied = 0)) }
                updatePointUsage()
            }

            PaymentAction.CarTooltipShown -> mutableUiState.update {
                it.copy(showCarTooltip = false, shownCarTooltip = true)
            }

            // A null autoBilling gives null, so nothing happens. Turning it on first shows the
            // agreement sheet, which leads to AgreeAutoBilling; turning it off applies at once.
            PaymentAction.AutoBillingToggle -> {
                val shouldAgree = when (val info = mutableUiState.value.basicInfo) {
                    is TicketBasicInfo.MonthlyTicketInfo -> info.autoBilling?.let { !it.isAgreed }
                    is TicketBasicInfo.MonthlyExtensionInfo -> info.autoBilling?.let { !it.isAgreed }
                    else -> null
                }
                if (shouldAgree != null) {
                    if (shouldAgree) {
                        mutableUiState.update { it.copy(helpSheetType = CouponSheetState.AutoBillingAgree) }
                    } else {
                        setAutoBilling(false)
                    }
                }
            }

            PaymentAction.AutoBillingInfoClick -> mutableUiState.update {
                it.copy(helpSheetType = CouponSheetState.AutoBillingInfo)
            }

            PaymentAction.ShowCarTooltip -> enableCarTooltip()
            PaymentAction.ProceedingFinished -> purchaseTicketDone()
            PaymentAction.BookmarkClick -> toggleBookmark()
            PaymentAction.ChargePoint -> emitLaunchEvent(PaymentScreen.PointCharge)
            PaymentAction.GuideClick -> {
                val info = mutableUiState.value.basicInfo
                emitLaunchEvent(
                    if (info is TicketBasicInfo.PaymentExtension || info is TicketBasicInfo.MonthlyExtensionInfo) {
                        PaymentScreen.ExtensionGuide
                    } else {
                        PaymentScreen.UsageGuide
                    }
                )
            }

            // Reload refreshes only the point balance; other data is left as loaded.
            PaymentAction.Reload -> fetchPoint()
            is PaymentAction.CardRegistered -> refreshCardList(event.billSeq)
            is PaymentAction.OpenDetail -> emitLaunchEvent(PaymentScreen.Detail(event.seq, event.type))
            is PaymentAction.MarketingAgreeResult -> {
                // Agreeing stores the consent on IO and then closes the help sheet on the main
                // dispatcher.
                if (event.agreed) {
                    viewModelScope.launch {
                        withContext(Dispatchers.IO) { prefStore.agreeMarketing() }
                        dismissHelpSheet()
                    }
                } else {
                    // Choice 1 is reported as act 0 and every other choice as act 2; the choice
                    // itself is stored so the popup can respect it later.
                    val act = if (event.choice != 1) 2 else 0
                    val builder = EventBuilder(32)
                    builder.putInt(ParamKey.PAGE, 1)
                    builder.putInt(ParamKey.ACT, act)
                    builder.send()
                    prefStore.prefs.setMarketingPopupChoice(event.choice)
                    dismissHelpSheet()
                }
            }

            is PaymentAction.SelectCar -> {
                // Picking a car from the list counts as confirming it, so the next Pay skips the
                // confirmation sheet.
                mutableUiState.update {
                    it.copy(carInfo = it.carInfo.copy(selected = event.car, isCarConfirmed = true))
                }
                dismissSheet()
            }

            is PaymentAction.InputCarModel -> {
                val info = mutableUiState.value.basicInfo
                if (info is TicketBasicInfo.MonthlyTicketInfo) {
                    val newInfo = info.copy(carModel = event.carModel)
                    mutableUiState.update { it.copy(basicInfo = newInfo) }
                }
            }

            is PaymentAction.InputCarNumber -> {
                val info = mutableUiState.value.basicInfo
                if (info is TicketBasicInfo.MonthlyTicketInfo) {
                    val newInfo = info.copy(carNumber = event.carNumber)
                    mutableUiState.update { it.copy(basicInfo = newInfo) }
                }
            }

            is PaymentAction.InputPoint -> {
                mutableUiState.update {
                    it.copy(pointInfo = it.pointInfo.copy(currentApplied = minOf(it.pointInfo.maxSelectable, event.amount)))
                }
                updatePointUsage()
            }

            is PaymentAction.InputReceiptEmail -> {
                // A null email keeps the old address. Any non-null value replaces it, and a
                // non-empty one also ticks the receipt checkbox.
                val newState = mutableUiState.updateAndGet {
                    val receiptEmailInfo = it.receiptEmailInfo
                    it.copy(
                        receiptEmailInfo = receiptEmailInfo.copy(
                            showPopup = false,
                            isChecked = if (event.email.isNullOrEmpty()) receiptEmailInfo.isChecked else true,
                            email = event.email ?: receiptEmailInfo.email
                        )
                    )
                }
                // Only a non-empty address is saved to preferences, so clearing the field does not
                // erase the saved one.
                newState.receiptEmailInfo.email?.takeIf { it.isNotEmpty() }?.let { prefs.setReceiptEmail(it) }
            }

            is PaymentAction.SelectTime -> {
                val newInfo = when (val info = mutableUiState.value.basicInfo) {
                    is TicketBasicInfo.PaymentStart -> info.copy(dateInfo = info.dateInfo.copy(selected = event.time))
                    is TicketBasicInfo.PaymentExtension -> info.copy(dateInfo = info.dateInfo.copy(selected = event.time))
                    else -> null
                }
                if (newInfo != null) {
                    mutableUiState.update { it.copy(basicInfo = newInfo) }
                }
                // Runs even when basicInfo is not a daily kind, and recomputes the point cap
                // against whatever basicInfo is now.
                updatePointUsage()
                dismissSheet()
            }

            is PaymentAction.SelectTimeTicket -> {
                val info = mutableUiState.value.basicInfo
                val newInfo = if (info is TicketBasicInfo.TimeTicketInfo) {
                    info.copy(dateInfo = info.dateInfo.copy(selected = event.time))
                } else {
                    null
                }
                if (newInfo != null) {
                    mutableUiState.update { it.copy(basicInfo = newInfo) }
                }
                dismissSheet()
            }

            is PaymentAction.SelectMonthlyDate -> {
                val info = mutableUiState.value.basicInfo
                val newInfo = if (info is TicketBasicInfo.MonthlyTicketInfo) {
                    info.copy(dateInfo = info.dateInfo.copy(selected = event.date))
                } else {
                    null
                }
                if (newInfo != null) {
                    mutableUiState.update { it.copy(basicInfo = newInfo) }
                }
                dismissSheet()
            }

            is PaymentAction.ChangeCar -> {
                // Unlike SelectCar, a changed car is left unconfirmed, so the next Pay opens the
                // confirm-car sheet first.
                mutableUiState.update {
                    it.copy(carInfo = it.carInfo.copy(selected = event.car, isCarConfirmed = false))
                }
                dismissSheet()
            }

            is PaymentAction.SelectCard -> mutableUiState.update {
                // Picking a card also switches the method to CreditCard by setting paymentType
                // directly.
                it.copy(cardInfo = it.cardInfo.copy(selected = event.card), paymentType = PaymentType.CreditCard)
            }

            is PaymentAction.SelectCoupon -> {
                // Point limits are recomputed because the selected coupon changes the discount
                // that updatePointUsage subtracts.
                mutableUiState.update { it.copy(couponInfo = it.couponInfo.copy(selected = event.coupon)) }
                updatePointUsage()
                dismissSheet()
            }

            is PaymentAction.SelectPaymentType -> selectPaymentType(event.type)
            is PaymentAction.ShowToast -> showToast(event.message)
            is PaymentAction.PaymentCompleted -> onPaymentComplete(event.paymentSeq)
            else -> {
                // 처리할 이벤트가 없는 경우 처리
            }
        }
    }

    /**
     * Returns true when the back press was handled here. The order is: close the help sheet, else
     * close the bottom sheet, else act on the step ordinal. Any other step returns false so the
     * caller can handle it.
     */
    fun onBackPressed(): Boolean {
        val state = mutableUiState.value
        val helpSheetType = state.helpSheetType
        if (helpSheetType != null && helpSheetType != CouponSheetState.Dismiss) {
            dismissHelpSheet()
            return true
        }

        val sheetType = state.sheetType
        if (sheetType != null && sheetType != SheetStep.Dismiss) {
            dismissSheet()
            return true
        }

        when (state.currentStep.ordinal) {
            1 -> mutableUiState.update { it.copy(currentStep = PaymentStage.MonthlyAvailDate) }
            // Requests the detail screen: a monthly extension passes its monthlySeq with "p", and
            // any other kind passes null with an empty string.
            3 -> {
                val info = state.basicInfo
                val target = if (info is TicketBasicInfo.MonthlyExtensionInfo) {
                    Pair(info.monthlySeq, "p")
                } else {
                    Pair(null, "")
                }
                emitLaunchEvent(PaymentScreen.Detail(target.first, target.second))
            }

            else -> return false
        }

        return true
    }

    /**
     * Navigation is requested by storing the target in state rather than calling the UI.
     */
    private fun emitLaunchEvent(event: PaymentScreen) {
        mutableUiState.update { it.copy(launchEvent = event) }
    }

    /**
     * Runs after a successful payment: it saves defaults, clears isProceeding, sends analytics,
     * loads the result and, if a coupon was used, refreshes coupons.
     */
    private fun onPaymentComplete(paymentSeq: Long) {
        val state = mutableUiState.value
        // The card is saved as the default only for card payments with a selected card, and only
        // when its billSeq fits in an Int, because init reads the key back with getInt.
        if (state.paymentType == PaymentType.CreditCard) {
            val card = state.cardInfo.selected
            if (card != null) {
                val billSeq = card.billSeq
                if (billSeq <= Int.MAX_VALUE && billSeq >= Int.MIN_VALUE) {
                    prefs.sharedPreferences.edit().putInt("userDefaultPaymentBillSeq", billSeq.toString().toInt()).apply()
                }
            }
        }
        val paymentType = state.paymentType
        // The method code is saved unconditionally, so even a SeldaLix payment becomes the next
        // default type.
        prefs.sharedPreferences.edit().putInt("userDefaultPaymentType", paymentType.code).apply()
        purchaseTicketDone()

        val basicInfo = mutableUiState.value.basicInfo
        var couponSeq: Long? = null
        var isSearchMonthly: Boolean? = null
        var purchaseKind: ArgCount? = null
        var status: ArgCount? = null
        // Same event type values as sendPurchaseTicketEvent. purchaseKind is ZERO for time
        // tickets, ONE for monthly and TWO for daily, and is left null only for Empty.
        val eventType = when (basicInfo) {
            is TicketBasicInfo.TimeTicketInfo -> {
                couponSeq = basicInfo.couponSeq
                purchaseKind = ArgCount.ZERO
                1
            }

            is TicketBasicInfo.MonthlyTicketInfo -> {
                isSearchMonthly = prefs.isSearchMonthly()
                purchaseKind = ArgCount.ONE
                status = ArgCount.ZERO
                2
            }

            is TicketBasicInfo.MonthlyExtensionInfo -> {
                isSearchMonthly = prefs.isSearchMonthly()
                purchaseKind = ArgCount.ONE
                status = ArgCount.ONE
                2
            }

            is TicketBasicInfo.PaymentStart -> {
                purchaseKind = ArgCount.TWO
                status = ArgCount.ZERO
                3
            }

            is TicketBasicInfo.PaymentExtension -> {
                purchaseKind = ArgCount.TWO
                status = ArgCount.ONE
                3
            }

            TicketBasicInfo.Empty -> 0
        }

        // Unlike the purchase event, only a time ticket reports a coupon seq, and that value is
        // the one stored in basicInfo rather than the selected coupon.
        if (eventType != 0) {
            val builder = EventBuilder(eventType)
            builder.name = "complete"
            builder.putKey(ScreenName.PURCHASE_COMPLETE)
            builder.putLong(ParamKey.USER_SEQ, prefs.getUserSeq())
            if (couponSeq != null) {
                builder.putLong(ParamKey.COUPON_SEQ_FINAL, couponSeq)
            }
            if (status != null) {
                builder.putValue(ParamKey.STATUS, status)
            }
            if (isSearchMonthly != null) {
                builder.putValue(ParamKey.FILTER, if (isSearchMonthly) ArgCount.ONE else ArgCount.ZERO)
            }
            couponFilter?.let {
                builder.putKey(it.key)
                builder.putString(ParamKey.FILTER_COUPON, it.code)
                builder.putString(ParamKey.FILTER_OPTION, it.option?.value)
            }
            builder.send()
        }

        // The first completed payment is reported once with its ticket kind
        if (purchaseKind != null) {
            val sharedPreferences = prefs.sharedPreferences
            // The stored count goes from 0 to 1 the first time, so later payments skip this block
            // and the event is logged once per install's preferences.
            if (sharedPreferences.getInt("userPaymentCount", 0) == 0) {
                sharedPreferences.edit().putInt("userPaymentCount", 1).apply()
                val bundle = Bundle()
                bundle.putString(ParamKey.BM.appendSuffix(""), purchaseKind.value)
                logFragmentState(4, null, StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle)
                GlobalApplication.firebaseAnalytics.logEvent(EventName.of(4, null), bundle)
            }
        }

        // Loads the result shown on the completion screen; resultInfo is what toggleBookmark works
        // on.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val result = repository.fetchPaymentResult(paymentSeq)
                mutableUiState.update { it.copy(resultInfo = result) }
            }
        }

        // Checks the state after the steps above, which left the coupon selection alone, so it
        // reflects the coupon used in this payment.
        if (mutableUiState.value.couponInfo.selected != null) {
            viewModelScope.launch {
                withContext(Dispatchers.IO) { repository.refreshCoupons() }
            }
        }
    }

    /**
     * The guard and the flag prevent a second request while one is running. The request uses the
     * snapshot taken before the flag was set, so it carries isProceeding false.
     */
    private fun startPayment() {
        val state = mutableUiState.value
        if (state.isProceeding) return
        mutableUiState.update { it.copy(isProceeding = true) }
        viewModelScope.launch {
            // An unconfirmed car stops the payment: the confirm sheet opens and the in-progress
            // flag is cleared so ConfirmCarAndPay can start again.
            if (!state.carInfo.isCarConfirmed) {
                openConfirmCarSheet()
                purchaseTicketDone()
                return@launch
            }
            sendPurchaseTicketEvent()
            // The repository decides where to go next and returns a PaymentScreen, which is stored
            // as launchEvent.
            val launchEvent = withContext(Dispatchers.IO) { repository.requestPayment(state) }
            emitLaunchEvent(launchEvent)
        }
    }

    /**
     * The car tooltip can only be turned on while the payment step is showing.
     */
    fun enableCarTooltip() {
        if (mutableUiState.value.currentStep == PaymentStage.Payment) {
            mutableUiState.update { it.copy(showCarTooltip = true) }
        }
    }

    fun openPredictTimeSheet() {
        mutableUiState.update { it.copy(helpSheetType = CouponSheetState.PredictTime) }
    }

    /**
     * The message stays in state until the ToastShown event clears it.
     */
    fun showToast(message: String) {
        mutableUiState.update { it.copy(toastMessage = message) }
    }

    /**
     * Sets the agreement only on monthly kinds and keeps the existing info part. A null
     * autoBilling stays null, yet the state is still written and the card switch below still runs.
     */
    fun setAutoBilling(checked: Boolean) {
        val newInfo = when (val info = mutableUiState.value.basicInfo) {
            is TicketBasicInfo.MonthlyTicketInfo ->
                info.copy(autoBilling = info.autoBilling?.let { AutoBillingInfo(it.info, checked) })

            is TicketBasicInfo.MonthlyExtensionInfo ->
                info.copy(autoBilling = info.autoBilling?.let { AutoBillingInfo(it.info, checked) })

            else -> null
        }
        if (newInfo != null) {
            val newState = mutableUiState.updateAndGet { it.copy(basicInfo = newInfo) }
            if (checked) {
                dismissHelpSheet()
                // Reads the type from before the forced switch below, so the toast appears only
                // when the method really changes.
                if (newState.paymentType != PaymentType.CreditCard) {
                    showToast("자동연장 사용 설정을 위해\n결제 수단이 카드로 변경됐습니다.")
                }
            }
            // Forcing CreditCard also turns coupons and points back on if SeldaLix had been
            // selected.
            selectPaymentType(PaymentType.CreditCard)
        }
    }
}
