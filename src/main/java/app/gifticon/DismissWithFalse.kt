/*
 * Adapts a Boolean result callback into a no-argument action that always reports false.
 */
package app.gifticon

private class DismissWithFalse(private val onResult: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() = onResult(false)
}
