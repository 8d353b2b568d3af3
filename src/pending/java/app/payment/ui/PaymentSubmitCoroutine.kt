/*
 * A suspending block, run in a coroutine scope, that shows the view model's pending toast message
 * as a short snackbar and then reports it as shown.
 */
package app.payment.ui

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.State
import app.payment.PaymentAction
import app.payment.TicketPaymentViewModel
import kotlinx.coroutines.CoroutineScope

class PaymentSubmitCoroutine(
    private val uiState: State<TicketPaymentViewModel.UiState>,
    private val viewModel: TicketPaymentViewModel,
    private val snackbarHostState: SnackbarHostState
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = uiState.value.toastMessage
        if (message != null) {
            // Dismiss a snackbar that is still showing before showing the new one
            val activeSnackbar = snackbarHostState.currentSnackbarData
            activeSnackbar?.dismiss()
            // showSnackbar suspends until the snackbar times out or is dismissed, so ToastShown is
            // sent only after that.
            snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Short)
        }
        // Sent even when toastMessage was null, so the view model is told the toast was handled in
        // both cases.
        viewModel.onEvent(PaymentAction.ToastShown)
    }

}
