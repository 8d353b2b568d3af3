/*
 * Forwards the chosen credit card to the view model's card selection.
 */
package app.ticket2

import creditcard.CreditCard

class SelectItemHandler(
    private val viewModel: MyTicketDetailViewModel,
) : (CreditCard) -> Unit {
    override fun invoke(card: CreditCard) {
        viewModel.selectCard(card)
    }
}
