/*
 * Applies an email result to view model state, closes the receipt email popup, and sends to the
 * stored email if there is one.
 */
package app.ticket2

import app.ticket2.MyTicketDetailViewModel.UiState

internal class UserNameUpdateHandler(private val viewModel: MyTicketDetailViewModel) : (String?) -> Unit {
    override fun invoke(email: String?) {
        var newState : UiState
        // Each pass rebuilds newState from the latest state; the loop repeats until
        // compare-and-set succeeds.
        do {
            val oldState = viewModel.state.value

            val origReceiptEmailInfo = oldState.receiptEmailInfo
            // A non-empty email turns selection on; a null or empty one keeps the old flag, and
            // null also keeps the old email.
            val selected = !email.isNullOrEmpty() || origReceiptEmailInfo.selected

            newState = oldState.copy(
                receiptEmailInfo = origReceiptEmailInfo.copy(
                    showPopup = false,
                    selected = selected,
                    email = email ?: origReceiptEmailInfo.email,
                ),
            )
        } while (!viewModel.state.compareAndSet(oldState, newState))

        // The committed state's email is used, so a null input still sends to a previously stored
        // address.
        val curEmail = newState.receiptEmailInfo.email
        if (!curEmail.isNullOrEmpty()) {
            viewModel.emailSender.sendEmail(curEmail)
        }
    }
}
