/*
 * Menu action that selects the road-view page through the given callback.
 */
package app.ticket2

internal class RoadViewAction(
    private val onSelect: (TicketDetailMenuItem) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelect(TicketDetailMenuItem.RoadView)
    }
}
