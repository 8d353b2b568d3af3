/*
 * Adapts a boolean callback into an action that always passes true.
 */
package app.ticket2

internal class TrueCallbackAction(private val callback: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(true)
    }
}
