/*
 * Turns each text change into a PaymentAction.InputReceiptEmail that carries the full text, and
 * sends it to the view model.
 */
package app.payment.ui

import app.payment.PaymentAction
import app.payment.TicketPaymentViewModel

class TextInputEventAction(
    private val viewModel: TicketPaymentViewModel
) : (String) -> Unit {
    override fun invoke(text: String) {
        viewModel.onEvent(PaymentAction.InputReceiptEmail(text))
    }
}
