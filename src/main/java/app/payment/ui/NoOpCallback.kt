/*
 * A singleton () -> Unit callback whose invoke does nothing when called.
 */
package app.payment.ui

object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
