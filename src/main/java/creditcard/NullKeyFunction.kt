/*
 * Per-card function that returns null for every card, whatever its fields.
 */
package creditcard

internal object NullKeyFunction: (CreditCard) -> Any? {
    override fun invoke(it:CreditCard) = null
}
