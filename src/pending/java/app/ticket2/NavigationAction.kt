/*
 * Callback that sends the Navigation auto-billing event to the view model.
 */
package app.ticket2

class NavigationAction(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() = viewModel.onAutoBillingEvent(MyTicketDetailViewModel.AutoBillingEvent.Navigation)
}
