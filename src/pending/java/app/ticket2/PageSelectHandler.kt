/*
 * Forwards the selected menu page to the view model's page change.
 */
package app.ticket2

class PageSelectHandler(
    private val viewModel: MyTicketDetailViewModel,
) : (TicketDetailMenuItem) -> Unit {
    override fun invoke(page: TicketDetailMenuItem) {
        viewModel.changePage(page)
    }
}
