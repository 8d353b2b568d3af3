/*
 * Shared CreditCard callback that ignores the card and does nothing.
 */
package app.payment.ui

import creditcard.CreditCard

internal object NoOpEventHandler : (CreditCard) -> Unit {
    override fun invoke(it: CreditCard) {
    }
}
