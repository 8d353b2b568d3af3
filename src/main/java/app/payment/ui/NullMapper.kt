/*
 * Mapper that returns null for every input, null included.
 */
package app.payment.ui

internal object NullMapper : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? {
        return null
    }
}
