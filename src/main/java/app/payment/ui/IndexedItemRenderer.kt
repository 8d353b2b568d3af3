package app.payment.ui

// Maps a list index to the value computed for the item at that index
class IndexedItemRenderer(private val items: List<*>, private val itemContent: Function1<Any?, Any?>) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        val index = (p1 as Number).toInt()
        val item = items[index]
        return itemContent(item)
    }

}
