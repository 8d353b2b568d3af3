/*
 * Card-selection callback that hands the chosen card to the view model's selectCard.
 */
package app.ticket2

import creditcard.CreditCard

private class ResultForwarder(private val viewModel: MyTicketDetailViewModel) : ((CreditCard) -> Unit) {
    override fun invoke(card: CreditCard) {
        viewModel.selectCard(card)
    }
}
