/*
 * A shared (PaymentAction) -> Unit callback whose invoke ignores the action it receives.
 */
package app.payment.ui

import app.payment.PaymentAction

object EventLogger : (PaymentAction) -> Unit {
    override fun invoke(it: PaymentAction) {
    }
}
