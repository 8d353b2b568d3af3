package bookmark

/**
 * Returns null for any item, used as a uniform content type.
 */
internal object NoOpItemLambda : (BookMarkItem) -> BookMarkKey? {
    override fun invoke(item: BookMarkItem) = null
}
