/*
 * Wraps a plain callback as a function object that calls it on invoke.
 */
package app.ticket2

@Suppress("UNCHECKED_CAST")
internal class InvokeCallbackAction(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
