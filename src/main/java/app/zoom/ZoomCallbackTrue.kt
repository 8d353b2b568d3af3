/*
 * Adapts a Boolean callback into a no-argument function that passes true.
 */
package app.zoom

class ZoomCallbackTrue(
    private val callback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        callback(true)
    }
}
