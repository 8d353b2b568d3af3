package app.image.map

import d6.l_2

/**
 * Converts data of type `T` to type `V`.
 *
 */
interface Mapper<T, V> {

    /**
     * Convert this instance of [T] to [V].
     */
    fun map(data: T, options: l_2): V?
}
