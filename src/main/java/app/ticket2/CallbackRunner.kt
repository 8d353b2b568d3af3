/*
 * Wraps a no-argument callback as a function object that just calls it.
 */
package app.ticket2

private class CallbackRunner(val callback: () -> Unit) : (() -> Unit) {
    override fun invoke() {
        callback()
    }
}
