/*
 * Treats two lists as unchanged when sizes match and first items share a key from getListItemKey;
 * two empty lists both give null keys and match.
 */
package reorder

class ItemsUnchangedCheck(private val state: ReorderableState<Any?>) : (List<Any?>, List<Any?>) -> Boolean  {
    override fun invoke(old: List<Any?>, new: List<Any?>): Boolean {
        val old0 = old.firstOrNull()
        val oldFirstKey = old0?.let { state.getListItemKey(it) }

        val new0 = new.firstOrNull()
        val newFirstKey = new0?.let { state.getListItemKey(it) }
        return oldFirstKey == newFirstKey && old.size == new.size
    }
}
