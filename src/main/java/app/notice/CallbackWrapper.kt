/*
 * Wraps a no-argument lambda as a Function0 whose invoke simply runs it.
 */
package app.notice

internal class CallbackWrapper(
    private val callback: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
