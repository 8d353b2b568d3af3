/*
 * Shared PaymentMethod callback that ignores its argument and does nothing.
 */
package app.payment.ui

import app.payment.PaymentMethod

internal object EmptySeldaLixHandler : (PaymentMethod) -> Unit {
    override fun invoke(it: PaymentMethod) {
    }
}
