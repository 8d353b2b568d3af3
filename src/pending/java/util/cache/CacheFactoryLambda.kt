/*
 * Builds a new CacheOwner.Entry for the given owner on every call.
 */
package util.cache

internal class CacheFactoryLambda(
    private val owner: CacheOwner<Any?, Any?, Any?>
) : () -> Any {
    override fun invoke(): Any = CacheOwner.Entry(owner)
}
