/*
 * Shows the pending toast as a short snackbar, replacing any visible one, then reports
 * MessageShown.
 */
package creditcard

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

suspend fun ShowMessageEffect(
    state: CreditCardManageViewModel.UiState,
    viewModel: CreditCardManageViewModel,
    snackbarHostState: SnackbarHostState
) {
    state.toastMessage?.let {
        snackbarHostState.currentSnackbarData?.dismiss()
        snackbarHostState.showSnackbar(it, duration = SnackbarDuration.Short)
    }

    // Sent even when there is no toast, and only after showSnackbar returns once the snackbar
    // closes.
    viewModel.handleEvent(CreditCardAction.MessageShown)
}
