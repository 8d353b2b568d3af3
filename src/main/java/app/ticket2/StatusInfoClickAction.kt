/*
 * Adapts a menu callback into an action reporting the StatusInfo item.
 */
package app.ticket2

internal class StatusInfoClickAction(private val callback: (TicketDetailMenuItem) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(TicketDetailMenuItem.StatusInfo)
    }
}
