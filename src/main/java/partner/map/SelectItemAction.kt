/*
 * No-argument callback that passes its fixed POITicket to onSelect when invoked.
 */
package partner.map

internal class SelectItemAction(
    private val onSelect: (POITicket) -> Unit,
    private val ticket: POITicket
) : () -> Unit {

    override fun invoke() {
        onSelect(ticket)
    }
}
