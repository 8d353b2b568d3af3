/*
 * Wraps a no-argument lambda as a function object that runs it on each invoke.
 */
package partner.map

internal class ActionRunner(
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        action.invoke()
    }
}
