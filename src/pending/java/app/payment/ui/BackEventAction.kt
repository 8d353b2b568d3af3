/*
 * A callback that sends PaymentAction.Back to the view model each time it is invoked.
 */
package app.payment.ui

import app.payment.PaymentAction
import app.payment.TicketPaymentViewModel

class BackEventAction(
    private val viewModel: TicketPaymentViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.onEvent(PaymentAction.Back)
    }
}
