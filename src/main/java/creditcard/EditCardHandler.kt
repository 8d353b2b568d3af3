/*
 * Forwards an edit tap on a card as an EditCard action.
 */
package creditcard

class EditCardHandler(private val viewModel: CreditCardManageViewModel): (CreditCard) -> Unit {
    override fun invoke(it: CreditCard) { viewModel.handleEvent(CreditCardAction.EditCard(it)) }
}
