/*
 * Picks the screen for the given payment stage and feeds it from the view model's current UiState.
 * The MonthlyAvailDate, MonthlyInput and Complete stages draw nothing until their data is present,
 * while Payment always draws. Events go to handler objects wrapping the view model.
 */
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
    /**
     * Reading stepState.value during composition means any UiState change recomposes the current
     * stage.
     */
    @Composable
    override fun invoke(entry: PaymentStage) {
        val slot = entry
        // Used as a statement, so a stage with no branch simply draws nothing.
        when (slot) {
            PaymentStage.MonthlyAvailDate -> {
                val basic = stepState.value.basicInfo
                // The as? cast turns any basicInfo that is not CouponUsage.Monthly into null, so
                // the date screen is skipped instead of throwing.
                val dateInfo = (basic as? CouponUsage.Monthly)?.dateInfo
                if (dateInfo != null) {
                    DateSelectionScreen(
                        availDates = dateInfo.list,
                        selectedDate = dateInfo.selected,
                        onActionEvent = ScreenEventHandler(viewModel),
                        onBackPressed = GuardedProceedAction(viewModel, onFinish)
                    )
                }
            }
            PaymentStage.MonthlyInput -> {
                val usage = stepState.value.basicInfo as? CouponUsage.Monthly
                val date = usage?.dateInfo?.selected
                // Both the monthly usage and its picked date are required, so before a date is
                // chosen this stage renders nothing.
                if (usage != null && date != null) {
                    // With no car selected, the form gets an empty car number rather than null.
                    val carNumber = stepState.value.carInfo.selected?.number ?: ""
                    // ShowIfNotVisibleAction asks viewModel.onBackPressed() first and calls
                    // onFinish only when that returns false.
                    ApplicationFormScreen(
                        availDate = date,
                        carNum = carNumber,
                        carModel = usage.carModel,
                        name = usage.userName,
                        onActionEvent = ViewModelEventHandler(viewModel),
                        onBackPressed = ShowIfNotVisibleAction(viewModel, onFinish)
                    )
                }
            }
            PaymentStage.Payment -> {
                // Drawn unconditionally with the whole UiState, and its back action likewise calls
                // onFinish only if viewModel.onBackPressed() returns false.
                ParkingScreen(
                    uiState = stepState.value,
                    onEvent = TicketEventHandler(viewModel),
                    onBackPressed = DismissIfNotVisibleAction(viewModel, onFinish)
                )
            }
            PaymentStage.Complete -> {
                val resultInfo = stepState.value.resultInfo
                // The complete screen waits for a non-null resultInfo, takes no back callback, and
                // forwards its events to viewModel.onEvent.
                if (resultInfo != null) {
                    TicketPaymentCompleteScreen(
                        resultInfo = resultInfo,
                        onActionEvent = TicketEventDispatcher(viewModel)
                    )
                }
            }
        }
    }
}
