package app.ticket2

// Sends the dismiss-sheet event to the view model
@Suppress("UNCHECKED_CAST")
internal class DismissSheetAction2(
    private val viewModel: MyTicketDetailViewModel
) : () -> Unit {
    /**
     * Takes no arguments, so it can be handed straight to a button or sheet callback.
     */
    override fun invoke() {
        viewModel.onEvent(MyTicketDetailViewModel.AutoBillingEvent.DismissSheet)
    }
}
