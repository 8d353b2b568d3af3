package app.payment.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.payment.CouponUsage
import app.payment.PaymentStage
import app.payment.TicketPaymentViewModel

// 결제 단계별 화면을 그리는 콘텐츠 클래스
class TicketStepContent(
    private val stepState: State<TicketPaymentViewModel.UiState>,
    private val viewModel: TicketPaymentViewModel,
    private val onFinish: () -> Unit
) : @Composable (PaymentStage) -> Unit {
    @Composable
    override fun invoke(entry: PaymentStage) {
        val slot = entry
        // Stages not listed below draw nothing.
        when (slot) {
            PaymentStage.DATE_SELECTION -> {
                val basic = stepState.value.basicInfo
                // Only a monthly usage carries date info; any other basic info skips this screen.
                val dateInfo = (basic as? CouponUsage.MonthlyUsage)?.dateInfo
                // Without date info nothing is drawn for this stage.
                if (dateInfo != null) {
                    DateSelectionScreen(
                        availDates = dateInfo.list,
                        initialDate = dateInfo.selected,
                        onEvent = ScreenEventHandler(viewModel),
                        onConfirm = GuardedProceedAction(viewModel, onFinish)
                    )
                }
            }

            PaymentStage.APPLICATION_FORM -> {
                val usage = stepState.value.basicInfo as? CouponUsage.MonthlyUsage
                // The form needs a chosen date; it stays empty until one is selected.
                if (usage != null && usage.dateInfo.selected != null) {
                    // The null check above makes this non-null unless the value changes in
                    // between.
                    val date = usage.dateInfo.selected!!
                    // With no car selected an empty car number is shown instead of failing.
                    val carNumber = stepState.value.carInfo.selected?.number ?: ""
                    ApplicationFormScreen(
                        date = date,
                        carNumber = carNumber,
                        basicInfo = usage.parkingLotInfo,
                        couponName = usage.couponName,
                        onEvent = ViewModelEventHandler(viewModel),
                        onProceedWithExistingSettings = ShowIfNotVisibleAction(viewModel, onFinish)
                    )
                }
            }

            PaymentStage.PAYMENT_SELECTION -> {
                ParkingScreen(
                    uiState = stepState.value,
                    onEvent = TicketEventHandler(viewModel),
                    onProceedForImminentExpiry = DismissIfNotVisibleAction(viewModel, onFinish)
                )
            }

            PaymentStage.COMPLETE -> {
                val resultInfo = stepState.value.resultInfo
                // Nothing is drawn until a payment result exists.
                if (resultInfo != null) {
                    TicketPaymentCompleteScreen(
                        resultInfo = resultInfo,
                        onEvent = TicketEventDispatcher(viewModel)
                    )
                }
            }

            else -> {}
        }
    }
}
