/*
 * Lets TicketPaymentViewModel serve as a (PaymentAction) -> Unit function; invoke hands each
 * action to onEvent.
 */
package app.payment.ui

import app.payment.PaymentAction
import app.payment.TicketPaymentViewModel

class ActionForwarderThree(
    val listener: TicketPaymentViewModel
) : Function1<PaymentAction, Unit> {
    override fun invoke(
        event: PaymentAction
    ) {
        listener.onEvent(event);
        return Unit;
    }
}
