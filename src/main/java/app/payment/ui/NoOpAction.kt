/*
 * Shared no-argument callback that does nothing, behaving exactly like EmptyAction.
 */
package app.payment.ui

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
