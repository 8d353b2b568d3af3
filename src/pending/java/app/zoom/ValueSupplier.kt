/*
 * Exposes source.j() as a no-argument function returning a nullable value.
 */
package app.zoom

class ValueSupplier constructor(
    private val source: n6.b_2,
) : () -> Any? {
    override operator fun invoke(): Any? = source.j()
}
