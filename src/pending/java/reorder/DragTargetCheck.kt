/*
 * A no-argument check, true while the state's draggingItemKey is non-null.
 */
package reorder

class DragTargetCheck(
    private val state: ReorderableState<Any?>,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return state.draggingItemKey != null
    }
}
