/*
 * Wraps the view model as a (PaymentAction) -> Unit callback that hands each action straight to
 * onEvent.
 */
package app.payment.ui

import app.payment.PaymentAction
import app.payment.TicketPaymentViewModel

class EventForwarder(
    private val viewModel: TicketPaymentViewModel
) : (PaymentAction) -> Unit {
    override fun invoke(event: PaymentAction) {
        viewModel.onEvent(event)
    }
}
