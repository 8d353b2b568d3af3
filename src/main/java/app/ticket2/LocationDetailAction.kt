/*
 * Menu action that selects the location-detail page through the given callback.
 */
package app.ticket2

internal class LocationDetailAction(
    private val onSelect: (TicketDetailMenuItem) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onSelect(TicketDetailMenuItem.LocationDetail)
    }
}
