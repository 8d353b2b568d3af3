/*
 * Adapts a menu callback into a no-argument action reporting the FAQ item.
 */
package app.ticket2

internal class FaqClickAction(private val callback: (TicketDetailMenuItem) -> Unit) : () -> Unit {
    override fun invoke() {
        callback(TicketDetailMenuItem.FAQ)
    }
}
