/*
 * Forwards a click to the view model as an AddCard action.
 */
package creditcard

class AddCardClick(private val viewModel: CreditCardManageViewModel): () -> Unit {
    override fun invoke() = viewModel.handleEvent(CreditCardAction.AddCard)
}
