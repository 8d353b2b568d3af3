/*
 * Wraps the view model's reload call as a no-argument function.
 */
package app.ticket2

internal class ReloadTicketAction(
    private val loadTicket: MyTicketDetailViewModel
) : () -> Unit {
    override fun invoke() = loadTicket.reload()
}
