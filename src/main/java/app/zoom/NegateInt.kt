/*
 * Maps an Int to its negation; Int.MIN_VALUE overflows back to itself.
 */
package app.zoom

internal object NegateInt : Function1<Int, Int> {
    override fun invoke(value: Int): Int = -value
}
