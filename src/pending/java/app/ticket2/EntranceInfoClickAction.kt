/*
 * A no-argument click callback that forwards the EntranceInfo event to onEvent.
 */
package app.ticket2

class EntranceInfoClickAction(
    private val onEvent: (MyTicketDetailViewModel.AutoBillingEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(MyTicketDetailViewModel.AutoBillingEvent.EntranceInfo)
    }
}
