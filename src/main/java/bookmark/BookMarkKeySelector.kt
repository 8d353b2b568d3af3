/*
 * Function object that maps a bookmark item to its buildKey string, usable wherever a key selector
 * is expected.
 */
package bookmark

internal object BookMarkKeySelector : (BookMarkItem) -> String {
    override fun invoke(item: BookMarkItem) = item.buildKey()
}
