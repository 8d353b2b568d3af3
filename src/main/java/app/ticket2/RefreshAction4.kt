package app.ticket2

/**
 * Calls the view model's refresh on every invoke.
 */
private class RefreshAction4(private val viewModel: MyTicketDetailViewModel) : (() -> Unit) {
    override fun invoke() {
        viewModel.refresh()
    }
}
