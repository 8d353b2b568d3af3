/*
 * Index-taking function over a list; get throws IndexOutOfBoundsException for any index outside 0
 * until size.
 */
package app.zoom

class ListItemLookup(private val items: List<*>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
