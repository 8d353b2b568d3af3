/*
 * Calls viewModel.onBackPressed first and runs onProceed only when that call returns false.
 */
package app.payment.ui

import app.payment.TicketPaymentViewModel

class GuardedProceedAction(
    private val viewModel: TicketPaymentViewModel,
    private val onProceed: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        if (!viewModel.onBackPressed()) {
            onProceed()
        }
    }
}
