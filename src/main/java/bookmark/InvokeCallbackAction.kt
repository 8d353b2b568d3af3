/*
 * Zero-argument function object that passes a fixed bookmark item to a callback when invoked.
 */
package bookmark

internal class InvokeCallbackAction(
    private val callback: (BookMarkItem) -> Unit,
    private val item: BookMarkItem
) : () -> Unit {
    override fun invoke() {
        callback(item)
    }
}
