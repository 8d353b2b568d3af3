/*
 * Forwards each PaymentAction unchanged to viewModel.onEvent, as a reusable function object.
 */
package app.payment.ui

import app.payment.PaymentAction
import app.payment.TicketPaymentViewModel

class ScreenEventHandler(private val viewModel: TicketPaymentViewModel) :
    Function1<PaymentAction, Unit> {
    override fun invoke(p1: PaymentAction) {
        viewModel.onEvent(p1)
    }
}
