/*
 * Wraps a state as a no-argument function returning its current visibleItemsInfo.
 */
package reorder

class DragStateLambda(private val state: ReorderableState<Any?>) : () -> Any? {
    override fun invoke(): Any? {
        return state.visibleItemsInfo
    }
}
