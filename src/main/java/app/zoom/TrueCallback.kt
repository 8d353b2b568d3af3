/*
 * Zero-argument adapter that calls a Boolean callback with true each time it is invoked.
 */
package app.zoom

class TrueCallback(private val callback: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        callback.invoke(true)
    }
}
