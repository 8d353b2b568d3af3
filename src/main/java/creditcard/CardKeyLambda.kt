/*
 * Turns a per-card function into an index lookup; an index outside cards throws.
 */
package creditcard

internal class CardKeyLambda(
    private val keyFunction: (CreditCard) -> Any?,
    private val cards: List<CreditCard>
): (Int) -> Any? {
    override fun invoke(it:Int): Any? {
        return keyFunction(cards[it])
    }
}
