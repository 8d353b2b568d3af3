/*
 * Casts any Number argument to Long before forwarding; non-Numbers throw.
 */
package app.notice

class LongCallbackAdapter(
    private val callback: (Long) -> Unit,
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        callback((value as Number).toLong())
    }
}
