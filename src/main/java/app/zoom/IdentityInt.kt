/*
 * A function object that returns its Int argument unchanged.
 */
package app.zoom

internal object IdentityInt : Function1<Int, Int> {
    override fun invoke(value: Int): Int = value
}
