/*
 * Shows a pending one-off message from the state snapshot as a short snackbar, then clears the
 * message from the view model's state.
 */
package app.ticket2

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import app.ticket2.MyTicketDetailViewModel.UiState

internal class DismissDialogSuspend(
    private val detailState: UiState,
    private val dialogHolder: SnackbarHostState,
    private val viewModel: MyTicketDetailViewModel,
) {
    suspend operator fun invoke() {
        if (detailState.showMessage) {
            // Any visible snackbar is dismissed first so the new message is shown next rather than
            // after it; showSnackbar suspends until this one closes.
            dialogHolder.currentSnackbarData?.dismiss()
            dialogHolder.showSnackbar(detailState.message, null, SnackbarDuration.Short)
        }

        val stateHolder = viewModel.state
        // Clearing runs even when no message was shown; the compare-and-set retry keeps fields
        // changed concurrently from being overwritten.
        while (true) {
            val oldState = stateHolder.value
            if (stateHolder.compareAndSet(oldState, oldState.copy(showMessage = false, message = ""))) break
        }
    }
}
