/*
 * Click action that sends the add-new-credit-card auto-billing event to the view model.
 */
package app.ticket2

private class AddCreditCardAction(private val viewModel: MyTicketDetailViewModel) : (() -> Unit) {
    override fun invoke() {
        viewModel.sendEvent(MyTicketDetailViewModel.AutoBillingEvent.AddNewCreditCard)
    }
}
