package app.ticket2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.AppPreferences
import app.payment.CardInfo
import app.payment.CarInfo
import app.payment.ParkingTicket
import app.payment.ReceiptEmailInfo
import app.ticket.payment.TicketPaymentController
import app.ticket.payment.TicketPaymentRepository
import bookmark.BookMarkItem
import bookmark.BookMarkRepository
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.main.maps.model.PoiTypeFlag
import creditcard.CreditCardRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * State holder of the purchased-ticket detail screen (MyTicketDetailActivity).
 *
 * Loads the ticket through [paymentRepository] and runs the screen's requests (cancel, refund
 * route, monthly user-info edit, extension purchase, auto-billing, entrance confirmation). Every
 * request reports back through [state]: errors of the detail load through errorContent (dialog),
 * results of the other requests through message (snackbar).
 */
class MyTicketDetailViewModel(
    val parkSeq: Long,
    val type: ServerTypeCodes,
    val updatedAt: Date,
    val refunded: Boolean,
    val paymentRepository: MyTicketDetailRepository,
    val ticketRepository: BookMarkRepository,
    val paymentController: TicketPaymentController,
) : ViewModel() {

    /** Where the screen should navigate next; cleared with AutoBillingEvent.ClearLaunchEvent. */
    enum class RefundRoute {
        ToRefund,
        ToParkingDetail,
        ToNewCard,
        ToNewCar,
        ToRoadView,
    }

    /** First step of the refund screen per ticket kind. */
    enum class RefundStepMapping {
        REFUND_NOTICE,
        TYPE_CHOICE;

        companion object {
            /** Share tickets only have a ticket refund, so they start on the notice. */
            fun getRefundStep(type: ServerTypeCodes): RefundStepMapping =
                if (type == ServerTypeCodes.ALL_IN_DAY_TICKET) REFUND_NOTICE else TYPE_CHOICE
        }
    }

    /** Content of the bottom sheet; Dismiss hides it. */
    enum class SheetContentType {
        Dismiss,
        CarList,
        AutoBilling,
        CancelConfirm,
        StopAutoBilling,
        AutoBillingHelp,
    }

    sealed class AutoBillingEvent {
        /** Clears the navigation request once the screen has acted on it. */
        object ClearLaunchEvent : AutoBillingEvent()

        /** The sheet was closed (back, swipe or outside tap). */
        object DismissSheet : AutoBillingEvent()
    }

    /** Stores the receipt address the user typed, as the payment screen does. */
    fun interface ReceiptEmailSender {
        fun sendEmail(email: String)
    }

    data class UiState(
        val seq: Long = 0L,
        val refundableType: ServerTypeCodes = ServerTypeCodes.CODE_DUMMY,
        val updatedAt: Date = Date(),
        val isHistory: Boolean = false,
        val isLoading: Boolean = false,
        val detail: MyTicketDetailModel? = null,
        val carInfo: CarInfo = CarInfo(),
        val cardInfo: CardInfo = CardInfo(),
        val receiptEmailInfo: ReceiptEmailInfo = ReceiptEmailInfo(),
        val message: String = "",
        val showMessage: Boolean = false,
        val errorTitle: String = "",
        val errorContent: String = "",
        val errorCode: BillingErrorCode? = null,
        val sheetType: SheetContentType? = null,
        val refundRoute: RefundRoute? = null,
        val detailMode: ImageDetailMode = ImageDetailMode.Main,
        val shouldFinishActivity: Boolean = false,
        val showUseTicketConfirm: Boolean = false,
        val showFaq: Boolean = false,
        val showMonthlyInfo: Boolean = false,
        val isBookMarked: Boolean = false,
    ) {
        val paymentSeq: Long get() = detail?.paymentSeq ?: 0L
        val refundInfo: RefundInfo get() = detail?.refundInfo ?: RefundInfo()
        val refundRequestInfo: RefundRequestInfo? get() = detail?.refundRequestInfo
        val parkingLot: ParkinglotInfo get() = detail?.parkinglotInfo ?: ParkinglotInfo()
        val ticketStatus: TicketState get() = detail?.ticketStatus ?: TicketState()
        val autoBillingInfo: AutoBillingInfo?
            get() = (detail?.extensionInfo as? MonthlyExtensionInfo)?.autoBillingInfo
    }

    val state = MutableStateFlow(
        UiState(seq = parkSeq, refundableType = type, updatedAt = updatedAt, isHistory = refunded)
    )

    /** Same flow as [state]; the screen reads the latest values through it. */
    val mutableState: MutableStateFlow<UiState> get() = state
    val uiState: MutableStateFlow<UiState> get() = state

    val creditCardRepository = CreditCardRepository()

    private val prefs: AppPreferences = GlobalApplication.sessionManager

    val emailSender = ReceiptEmailSender { email -> prefs.saveReceiptEmail(email) }

    init {
        val receiptEmail = prefs.receiptEmail
        state.update {
            it.copy(receiptEmailInfo = ReceiptEmailInfo(selected = !receiptEmail.isNullOrEmpty(), email = receiptEmail))
        }
    }

    // ---- loading -------------------------------------------------------------------------

    fun refresh() {
        viewModelScope.launch {
            state.update { it.copy(isLoading = true) }
            val result = withContext(Dispatchers.IO) {
                paymentRepository.getMyTicketDetail(type.pathType, parkSeq)
            }
            when (result) {
                is Result.Success -> {
                    val lot = result.data.parkinglotInfo
                    val marked = withContext(Dispatchers.IO) { ticketRepository.isBookMarked(lotType, lot.seq) }
                    state.update { it.copy(isLoading = false, detail = result.data, isBookMarked = marked) }
                }

                is Result.Failure -> state.update {
                    it.copy(
                        isLoading = false,
                        errorTitle = "",
                        errorContent = result.message.ifEmpty { "주차권 정보를 불러오지 못했습니다." },
                        // A missing ticket (99999) cannot be retried; other failures can.
                        errorCode = if (result.code == 99999) BillingErrorCode.NotFound
                        else BillingErrorCode.ApiError(result.code)
                    )
                }
            }
        }
    }

    fun clearError() {
        state.update { it.copy(errorTitle = "", errorContent = "", errorCode = null) }
    }

    private fun showMessage(message: String) {
        state.update { it.copy(showMessage = message.isNotEmpty(), message = message) }
    }

    private fun launchRequest(block: suspend () -> Unit) {
        viewModelScope.launch {
            state.update { it.copy(isLoading = true) }
            withContext(Dispatchers.IO) { block() }
            state.update { it.copy(isLoading = false) }
        }
    }

    // ---- events / navigation -------------------------------------------------------------

    fun sendEvent(event: AutoBillingEvent) {
        when (event) {
            AutoBillingEvent.ClearLaunchEvent -> state.update { it.copy(refundRoute = null) }
            AutoBillingEvent.DismissSheet -> state.update { it.copy(sheetType = SheetContentType.Dismiss) }
        }
    }

    fun setSheet(type: SheetContentType) {
        state.update { it.copy(sheetType = type) }
    }

    fun navigateBack() {
        state.update { it.copy(detailMode = ImageDetailMode.Main) }
    }

    /** A page over the detail (the FAQ and inquiry, a monthly pass's applicant, the lot's road view), or back to the detail with Main. */
    internal fun selectMenu(item: TicketDetailMenuItem) {
        state.update {
            it.copy(showFaq = item == TicketDetailMenuItem.FAQ, showMonthlyInfo = item == TicketDetailMenuItem.MonthlyInfo)
        }
        if (item == TicketDetailMenuItem.RoadView) state.update { it.copy(refundRoute = RefundRoute.ToRoadView) }
    }

    /** The lot's bookmark kind, as the lot sheet stores it: a shared lot for a shared booking, else a partner lot. */
    private val lotType: PoiTypeFlag
        get() = if (type == ServerTypeCodes.ALL_IN_DAY_TICKET) PoiTypeFlag.SHARE else PoiTypeFlag.PARTNER

    /** The lot's bookmark button: stores the lot, or removes the stored one (the screen asks first). */
    fun bookmark() {
        val lot = state.value.parkingLot
        if (state.value.isBookMarked) {
            ticketRepository.remove(lot.seq, lotType.name, lot.name)
        } else {
            ticketRepository.insert(BookMarkItem(lotType, lot.seq, lot.name, lot.address, lot.lat, lot.lng))
            showMessage("즐겨찾기에 등록했습니다.")
        }
        state.update { it.copy(isBookMarked = !it.isBookMarked) }
    }

    fun openImage(index: Int) {
        state.update { it.copy(detailMode = ImageDetailMode.Image(index)) }
    }

    fun openParkingDetail() {
        state.update { it.copy(refundRoute = RefundRoute.ToParkingDetail) }
    }

    fun addNewCard() {
        state.update { it.copy(refundRoute = RefundRoute.ToNewCard) }
    }

    fun addNewCar() {
        state.update { it.copy(refundRoute = RefundRoute.ToNewCar) }
    }

    // ---- refund / cancel -----------------------------------------------------------------

    /**
     * Cancelable tickets ask for confirmation and are cancelled at once; others open the refund
     * request screen.
     */
    fun onRefundClick() {
        val refundInfo = state.value.refundInfo
        if (refundInfo.isCancelable) {
            setSheet(SheetContentType.CancelConfirm)
        } else if (refundInfo.isRefundable || refundInfo.isOnSiteRefundable) {
            state.update { it.copy(refundRoute = RefundRoute.ToRefund) }
        }
    }

    /**
     * @param reason share cancel report type (only used for share tickets)
     */
    fun cancelTicket(reason: Int) {
        val detail = state.value.detail ?: return
        setSheet(SheetContentType.Dismiss)
        launchRequest {
            val result = when {
                detail.extensionInfo is ShareTicketInfo -> paymentRepository.cancelShare(reason, detail.paymentSeq)
                detail.type == 2 -> paymentRepository.cancelMonthlyTicket(detail.paymentSeq)
                else -> paymentRepository.cancelTicket(detail.paymentSeq)
            }
            when (result) {
                is Result.Success -> {
                    showMessage("결제가 취소됐습니다")
                    refresh()
                }

                is Result.Failure -> showMessage(result.message)
            }
        }
    }

    // ---- action button -------------------------------------------------------------------

    /**
     * The detail's action button: edit user info or buy the extension of a monthly pass, extend a
     * share ticket, or (partner tickets) confirm the entrance as the lot's manager.
     */
    fun onActionButtonClick() {
        val detail = state.value.detail ?: return
        if (!detail.actionButtonInfo.activated) return
        when (val extension = detail.extensionInfo) {
            is MonthlyExtensionInfo -> {
                // An in-use pass offers the extension purchase; before use, the user-info edit.
                if (detail.ticketStatus.status == TicketState.Status.MONTHLY_USING) {
                    if (extension.isExtendable) purchaseMonthlyExtension(extension)
                } else {
                    selectMenu(TicketDetailMenuItem.MonthlyInfo)
                }
            }

            is ShareTicketInfo -> purchaseShareExtension(extension)
            else -> state.update { it.copy(showUseTicketConfirm = true) }
        }
    }

    private fun purchaseMonthlyExtension(info: MonthlyExtensionInfo) {
        val startDate = info.startDate ?: return
        val endDate = info.endDate ?: return
        paymentController.redirectPaymentProcess(
            ParkingTicket.MonthlyExtensionTicket(
                info.parkinglotSeq,
                info.parkinglotName,
                info.address,
                info.coordinate.latitude,
                info.coordinate.longitude,
                info.couponSeq,
                info.couponTypeSeq,
                info.totalPrice,
                info.ticketName,
                info.carNum,
                info.cmouSeq,
                info.extensionCouSeq,
                startDate,
                endDate,
                info.autoBillingInfo?.isActive ?: false
            )
        )
    }

    private fun purchaseShareExtension(info: ShareTicketInfo) {
        launchRequest {
            when (val result = TicketPaymentRepository().fetchShareAbleTimes(info.parkinglotSeq, info.endTime)) {
                is Result.Success -> {
                    val endTime = info.endTime ?: return@launchRequest
                    withContext(Dispatchers.Main) {
                        paymentController.redirectPaymentProcess(
                            ParkingTicket.ShareExtensionTicket(
                                info.parkinglotSeq,
                                info.parkinglotName,
                                info.detailType.shareType,
                                info.address,
                                info.coordinate.latitude,
                                info.coordinate.longitude,
                                result.data,
                                info.ticketSeq,
                                info.carNum,
                                endTime
                            )
                        )
                    }
                }

                is Result.Failure -> showMessage(result.message)
            }
        }
    }

    /** 입차 확인 (manager button of partner tickets), after the popup's answer. */
    fun onUseTicketConfirm(confirmed: Boolean) {
        state.update { it.copy(showUseTicketConfirm = false) }
        if (confirmed) useTicket()
    }

    fun useTicket() {
        val detail = state.value.detail ?: return
        launchRequest {
            when (val result = paymentRepository.useTicket(detail.seq)) {
                is Result.Success -> {
                    showMessage("입차 확인이 완료됐습니다.")
                    refresh()
                }

                is Result.Failure -> showMessage(result.message)
            }
        }
    }

    /** 이용자 정보 수정 (monthly pass): only what differs from the pass is sent. */
    fun editMonthlyInfo(userName: String, carNum: String, carModel: String) {
        val detail = state.value.detail ?: return
        val usage = detail.usageInfo
        launchRequest {
            when (val result = paymentRepository.editMonthlyInfo(
                detail.seq,
                userName.takeIf { it != usage.userName },
                carNum.takeIf { it != usage.carNum },
                carModel.takeIf { it != usage.carModel }
            )) {
                is Result.Success -> {
                    selectMenu(TicketDetailMenuItem.Main)
                    showMessage("수정이 완료되었습니다.")
                    refresh()
                }

                is Result.Failure -> showMessage(result.message)
            }
        }
    }

    // ---- cars ----------------------------------------------------------------------------

    fun openCarList() {
        launchRequest {
            when (val result = paymentRepository.carInfoList()) {
                is Result.Success -> {
                    state.update {
                        val number = it.detail?.usageInfo?.carNum
                        val selected = it.carInfo.selected ?: result.data.find { car -> car.number == number }
                        it.copy(carInfo = it.carInfo.copy(list = result.data, selected = selected), sheetType = SheetContentType.CarList)
                    }
                }

                is Result.Failure -> showMessage(result.message)
            }
        }
    }

    fun selectCar(car: CarInfo.CarEntry) {
        state.update { it.copy(carInfo = it.carInfo.copy(selected = car), sheetType = SheetContentType.Dismiss) }
    }

    /** A car registered from the add-car screen is added to the list and selected. */
    fun addCar(car: CarInfo.CarEntry) {
        state.update {
            val list = it.carInfo.list.filterNot { entry -> entry.seq == car.seq } + car
            it.copy(carInfo = it.carInfo.copy(list = list, selected = car), sheetType = SheetContentType.Dismiss)
        }
    }

    // ---- auto billing --------------------------------------------------------------------

    /** Opens the auto-billing sheet with the saved cards; the ticket's card is preselected. */
    fun openAutoBilling() {
        launchRequest {
            RefreshCreditCardsWorker(this, state.value.autoBillingInfo?.cardInfo?.billSeq).run()
            setSheet(SheetContentType.AutoBilling)
        }
    }

    fun selectCard(card: creditcard.CreditCard?) {
        state.update { it.copy(cardInfo = it.cardInfo.copy(selected = card)) }
    }

    /** Whether the receipt of the automatic payments goes to the receipt e-mail. */
    fun toggleReceiptEmail() {
        state.update { it.copy(receiptEmailInfo = it.receiptEmailInfo.copy(selected = !it.receiptEmailInfo.selected)) }
    }

    /**
     * Registers auto billing with the selected card, or changes the card of an active one.
     */
    fun requestAutoBilling() {
        val current = state.value
        val extension = current.detail?.extensionInfo as? MonthlyExtensionInfo ?: return
        val billSeq = current.cardInfo.selected?.billSeq
        val email = current.receiptEmailInfo.email.takeIf { current.receiptEmailInfo.selected }
        setSheet(SheetContentType.Dismiss)
        launchRequest {
            val active = extension.autoBillingInfo?.status == 1
            val result = if (active) {
                paymentRepository.modifyAutoBillingInfo(extension.extensionCouSeq, billSeq, email)
            } else {
                paymentRepository.requestAutoBillingActivated(extension.extensionCouSeq, billSeq, email)
            }
            when (result) {
                is Result.Success -> {
                    showMessage(if (active) "자동연장 정보를 수정했습니다." else "자동연장을 신청했습니다.")
                    refresh()
                }

                is Result.Failure -> showMessage(result.message)
            }
        }
    }

    /** Agreement of an auto billing waiting for consent (status 3): the stored card and email. */
    fun agreeAutoBilling() {
        val extension = state.value.detail?.extensionInfo as? MonthlyExtensionInfo ?: return
        val info = extension.autoBillingInfo ?: return
        launchRequest {
            when (val result = paymentRepository.requestAutoBillingActivated(
                extension.extensionCouSeq, info.cardInfo?.billSeq, info.receiptEmail
            )) {
                is Result.Success -> {
                    showMessage("자동연장 이용을 동의했습니다.\n다음 결제 예정일을 확인해 주세요.")
                    refresh()
                }

                is Result.Failure -> showMessage(result.message)
            }
        }
    }

    fun stopAutoBilling() {
        val extension = state.value.detail?.extensionInfo as? MonthlyExtensionInfo ?: return
        setSheet(SheetContentType.Dismiss)
        launchRequest {
            when (val result = paymentRepository.requestAutoBillingInactivated(extension.extensionCouSeq)) {
                is Result.Success -> {
                    showMessage("자동연장을 해제했습니다.")
                    refresh()
                }

                is Result.Failure -> showMessage(result.message)
            }
        }
    }

    fun showReceiptEmailPopup(show: Boolean) {
        state.update { it.copy(receiptEmailInfo = it.receiptEmailInfo.copy(showPopup = show)) }
    }
}
