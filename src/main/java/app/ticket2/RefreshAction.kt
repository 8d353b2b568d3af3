/*
 * No-argument action that asks the view model to refresh the ticket.
 */
package app.ticket2

internal class RefreshAction(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
