/*
 * Function object that hands every PaymentAction, unmodified, to viewModel.onEvent.
 */
package app.payment.ui

import app.payment.PaymentAction
import app.payment.TicketPaymentViewModel

class ViewModelEventHandler(private val viewModel: TicketPaymentViewModel) :
    Function1<PaymentAction, Unit> {
    override fun invoke(p0: PaymentAction) {
        viewModel.onEvent(p0)
    }
}
