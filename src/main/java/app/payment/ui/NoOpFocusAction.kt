/*
 * A singleton () -> Unit callback that does nothing when it is invoked.
 */
package app.payment.ui

object NoOpFocusAction : () -> Unit {
    override fun invoke() {
    }
}
