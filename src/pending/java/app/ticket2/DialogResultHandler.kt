/*
 * Routes a dialog's confirm or cancel result by the dialog type in the captured state.
 */
package app.ticket2

import app.ticket2.MyTicketDetailViewModel.AutoBillingEvent
import app.ticket2.MyTicketDetailViewModel.UiState

internal class DialogResultHandler(
    private val dialogState: UiState,
    private val viewModel: MyTicketDetailViewModel,
    private val onConfirm: () -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        // Type 0 runs onConfirm whatever was chosen; type 1 always dismisses; type 2 cancels the
        // ticket only when confirmed, otherwise dismisses; other values do nothing.
        when (toIndex(dialogState.dialogType)) {
            0 -> onConfirm()
            1 -> viewModel.dispatchAction(AutoBillingEvent.DismissDialog)
            2 -> if (confirmed) {
                viewModel.dispatchAction(AutoBillingEvent.CancelTicket)
            } else {
                viewModel.dispatchAction(AutoBillingEvent.DismissDialog)
            }
        }
    }
}
