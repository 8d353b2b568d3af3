package util.cache

/**
 * A factory object for creating caches that compute missing values.
 */
internal object ClassValueCache {
    /**
     * Indicates whether Java's ClassValue is available.
     */
    private val classValueAvailable: Boolean = runCatching {
        // The check is made once, when the object is first used; any failure to load the class
        // marks it unavailable.
        Class.forName("java.lang.ClassValue")
    }.isSuccess

    /**
     * Creates a Cache that computes missing values with [compute].
     * @return a Cache instance.
     */
    fun <K : Any, V : Any> createCache(compute: (K) -> V?): Cache<K, V> {
        // The availability flag is not consulted here; every cache is built the same way.
        return Cache(compute)
    }
}
