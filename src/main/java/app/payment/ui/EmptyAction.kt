/*
 * Shared no-argument callback that does nothing, for required handler slots.
 */
package app.payment.ui

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
