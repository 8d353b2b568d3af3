/*
 * Wraps a no-argument callback so that invoking this object just calls it.
 */
package app.zoom

internal class InvokeCallbackAction(
    private val action: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
