/*
 * Animates between payment steps by keying animatedSlideContent on uiState.value.currentStep.
 * Reading that value here makes the body recompose when the step changes.
 */
package app.payment.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.payment.TicketPaymentViewModel
import app.zoom.animatedSlideContent

@Composable
fun TicketPaymentBody(uiState: State<TicketPaymentViewModel.UiState>, viewModel: TicketPaymentViewModel, onBack: () -> Unit) {
    animatedSlideContent(
        targetState = uiState.value.currentStep,
        content = { TicketStepContent(uiState, viewModel, onBack)(it) }
    )

}
