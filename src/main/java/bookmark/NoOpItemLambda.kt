/*
 * Content-type selector that puts every bookmark row in a single content type by returning null.
 */
package bookmark

internal object NoOpItemLambda : (BookMarkItem) -> Any? {
    override fun invoke(item: BookMarkItem) = null
}
