/*
 * Forwards a remove tap on a card as a RemoveCard action.
 */
package creditcard

class RemoveCardHandler(private val viewModel: CreditCardManageViewModel): (CreditCard) -> Unit {
    override fun invoke(it: CreditCard) { viewModel.handleEvent(CreditCardAction.RemoveCard(it)) }
}
