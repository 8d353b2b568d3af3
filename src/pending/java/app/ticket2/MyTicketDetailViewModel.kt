package app.ticket2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.main.maps.model.ParkingLotType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.payment.CarListState

internal class MyTicketDetailViewModel(
    private val repository: PSMyticketDetailRepository,
    private val checker: CongestionChecker
) : ViewModel() {
    /**
     * Turns off auto-billing for the pass in the state snapshot taken when stopAutoBilling was
     * called, then reports the result.
     */
    class StopAutoBillingCoroutine(
        private val viewModel: MyTicketDetailViewModel,
        private val state: UiState
    ) {
        suspend fun run() {
            // 이용권 정보에서 결제 번호 꺼내오기
            val payment = state.tickets
            // If the ticket is not a PassTicket, paymentSeq is null and that null is still passed
            // to the repository.
            val passTicket = payment as? PassTicket
            val paymentSeq = passTicket?.paymentSeq
            val result = viewModel.repository.stopAutoBilling(paymentSeq)
            // 결과에 따라 화면 갱신하기
            when (result) {
                is Result.Success<*> -> {
                    // On success the sheet closes and the confirmation is shown through the
                    // showError flag. Refresh runs only after loading has finished.
                    viewModel.uiState.update {
                        // 성공 시, 자동연장 해제 메시지를 노출하고 시트 닫기
                        it.copy(
                            sheet = SheetContentType.Dismiss,
                            showError = true,
                            message = "자동연장을 해제했습니다."
                        )
                    }
                    viewModel.finishLoading()
                    viewModel.refresh()
                }
                is Result.Failure -> {
                    viewModel.uiState.update { it.copy(showError = true, message = result.message) }
                    viewModel.finishLoading()
                }
            }
        }
    }

    /**
     * Loads the user's cars into state and then opens the car list sheet.
     */
    class CarListCoroutine(
        private val viewModel: MyTicketDetailViewModel
    ) {
        suspend fun run() {
            val result = viewModel.repository.fetchCarList()
            when (result) {
                is Result.Success<*> -> {
                    val data = result.data
                    if (data is List<*>) {
                        // Elements that are not cars are dropped. A payload that is not a list
                        // leaves state unchanged and opens no sheet.
                        val carList = data.filterIsInstance<CarListState.Car>()
                        viewModel.uiState.update { state ->
                            // 선택된 차량이 없으면 이용권에 등록된 차량을 선택
                            val selectedCar = state.carInfo.selectedCar
                                ?: carList.find { it.carNumber == state.carModel.carNumber }
                            // An existing selection is kept. Otherwise the car matching the
                            // ticket's car number is picked, or null if none matches.
                            state.copy(carInfo = state.carInfo.copy(cars = carList, selectedCar = selectedCar))
                        }
                        viewModel.showSheet(
                            SheetContentType.CarList
                        )
                    }
                }
                is Result.Failure -> {
                    viewModel.uiState.update {
                        it.copy(showError = true, message = result.message)
                    }
                }
            }
            // Runs after both success and failure, so the loading indicator always stops.
            viewModel.finishLoading()
        }
    }

    /**
     * Loads ticket detail using serverType and seq from the snapshot taken when fetch was called.
     */
    class FetchTicketDetailCoroutine(
        private val viewModel: MyTicketDetailViewModel,
        private val state: UiState
    ) {
        suspend fun run() {
            val result = viewModel.repository.fetchMyTicketDetail(state.serverType, state.seq)
            when (result) {
                is Result.Success<*> -> {
                    val data = result.data
                    if (data is MyTicketDetail) {
                        viewModel.uiState.update { current ->
                            val ticketType = if (state.serverType.ordinal == 2)
                                ParkingLotType.SHARE else ParkingLotType.PARTNER
                            val isCongestion = viewModel.checker.isCongested(
                                ticketType = ticketType,
                                poiUuid = data.parkingLot.poiUuid
                            )
                            var sheet = current.sheet
                            // The consent sheet is chosen only when no sheet is already set, so a
                            // sheet that is already showing is not replaced.
                            if (sheet == null) {
                                // 자동결제 동의가 필요한 이용권이면 동의 시트를 띄운다
                                val ticket = data.tickets as? PassTicket
                                // An auto-billing status ordinal of 2 opens the consent sheet.
                                // This also depends on the enum's order.
                                if (ticket?.autoBilling?.status?.ordinal == 2) {
                                    sheet = SheetContentType.AgreeAutoBilling
                                }
                            }
                            current.copy(
                                discount = data.discount,
                                ticket = data.ticket,
                                bill = data.bill,
                                order = data.order,
                                option = data.option,
                                extendResult = data.extendResult,
                                extendZone = data.extendZone,
                                usageNotices = data.notices.usageNotices,
                                refundNotices = data.notices.refundNotices,
                                termsStatus = data.termsStatus,
                                tickets = data.tickets,
                                parkingLot = data.parkingLot,
                                isCongestion = isCongestion,
                                carModel = data.carModel,
                                carNo = data.notices.carNo,
                                autoChargeTag = data.notices.autoChargeTag,
                                parkingChargeDiscountResult = data.parkingChargeDiscountResult,
                                mobileCouponAvailable = data.mobileCouponAvailable,
                                sheet = sheet,
                            )
                        }
                    }
                }
                is Result.Failure -> {
                    // Sets errorType 1 for a failed detail load. This is kept apart from the
                    // showError message path.
                    viewModel.uiState.update {
                        it.copy(errorMessage = result.message, errorType = 1)
                    }
                }
            }
            viewModel.finishLoading()
        }
    }

    fun fetch() {
        // State is read before launching, so the request uses the values at call time even if
        // uiState changes later.
        val current = uiState.value
        viewModelScope.launch {
            // Both the repository call and the uiState updates run on the IO dispatcher.
            withContext(Dispatchers.IO) {
                val params = FetchTicketDetailCoroutine(
                    this@MyTicketDetailViewModel,
                    current
                )
                params.run()
            }
        }
    }

    fun onCarListOpened() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val params = CarListCoroutine(this@MyTicketDetailViewModel)
                params.run()
            }
        }
    }

    fun stopAutoBilling() {
        val current = uiState.value
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val params = StopAutoBillingCoroutine(this@MyTicketDetailViewModel, current)
                params.run()
            }
        }
    }
}
