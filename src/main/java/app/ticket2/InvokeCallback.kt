/*
 * Function object whose invoke forwards straight to the wrapped callback.
 */
package app.ticket2

private class InvokeCallback(private val callback: () -> Unit) : (() -> Unit) {
    override fun invoke() {
        callback()
    }
}
