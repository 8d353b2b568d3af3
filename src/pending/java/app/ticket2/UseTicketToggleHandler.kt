/*
 * Turns a toggle change into an auto-billing event: checking sends UseTicket and unchecking sends
 * HideUseTicketPopup, both through onAction.
 */
package app.ticket2

internal class UseTicketToggleHandler(
    private val onAction: (MyTicketDetailViewModel.AutoBillingEvent) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) {
            onAction(MyTicketDetailViewModel.AutoBillingEvent.UseTicket)
        } else {
            onAction(MyTicketDetailViewModel.AutoBillingEvent.HideUseTicketPopup)
        }
    }
}
