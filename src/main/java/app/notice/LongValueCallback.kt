/*
 * Wraps a Long handler as a function object, forwarding each value unchanged.
 */
package app.notice

class LongValueCallback(
    private val onValue: (Long) -> Unit
) : (Long) -> Unit {
    override fun invoke(value: Long) {
        onValue(value)
    }
}
