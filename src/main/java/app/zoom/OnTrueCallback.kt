/*
 * Turns a Boolean callback into a no-argument action that always passes true.
 */
package app.zoom

internal class OnTrueCallback(
    private val onValue: (Boolean) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onValue(true)
    }
}
