/*
 * Adapts a Boolean result callback into a no-argument action that always reports true.
 */
package app.gifticon

private class ConfirmWithTrue(private val onResult: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() = onResult(true)
}
