/*
 * A shared () -> Unit value whose invoke has an empty body.
 */
package app.payment.ui

object NoOpDismissAction : () -> Unit {
    override fun invoke() {
    }
}
