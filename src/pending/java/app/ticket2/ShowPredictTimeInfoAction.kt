/*
 * A no-argument callback that sends the ShowPredictTimeInfo event to onEvent when invoked.
 */
package app.ticket2

class ShowPredictTimeInfoAction(
    private val onEvent: (MyTicketDetailViewModel.AutoBillingEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(MyTicketDetailViewModel.AutoBillingEvent.ShowPredictTimeInfo)
    }
}
