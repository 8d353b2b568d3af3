/*
 * Turns a Boolean result callback into a no-argument action that always reports false.
 */
package app.zoom

class NegativeResultAction(val onResult: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onResult(false)
    }
}
