package app.ticket2

/**
 * Zero-argument callback that forwards straight to the view model's refresh.
 */
class RefreshAction3(
    private val viewModel: MyTicketDetailViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.refresh()
    }
}
