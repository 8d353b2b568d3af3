/*
 * Sends the same add-new-credit-card event as AddCreditCardAction, as a plain () -> Unit.
 */
package app.ticket2

private class AddCreditCardNavigation(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.sendEvent(MyTicketDetailViewModel.AutoBillingEvent.AddNewCreditCard)
    }
}
