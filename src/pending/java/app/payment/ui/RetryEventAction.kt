/*
 * Invoking this callback sends PaymentAction.Dismiss to the view model.
 */
package app.payment.ui

import app.payment.PaymentAction
import app.payment.TicketPaymentViewModel

class RetryEventAction(
    private val viewModel: TicketPaymentViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(PaymentAction.Dismiss)
    }
}
