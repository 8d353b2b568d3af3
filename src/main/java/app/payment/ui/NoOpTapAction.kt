/*
 * A singleton () -> Unit callback with an empty invoke body.
 */
package app.payment.ui

object NoOpTapAction : () -> Unit {
    override fun invoke() {
    }
}
