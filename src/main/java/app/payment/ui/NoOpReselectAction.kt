/*
 * A shared () -> Unit object whose invoke returns without doing anything.
 */
package app.payment.ui

object NoOpReselectAction : () -> Unit {
    override fun invoke() {}
}
