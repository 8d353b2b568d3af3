/*
 * Wraps an integer and a callback into a no-argument action that passes it.
 */
package app.ticket2

class IntArgAction(val index: Int, val callback: (Int) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(index)
    }
}
