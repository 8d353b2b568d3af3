/*
 * Wraps a no-argument action so invoking this object simply runs it.
 */
package inbox

internal class ClickWrapperLambda(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action()
    }
}
