/*
 * Reports whether a ticket can currently be cancelled or edited.
 */
package app.ticket2

interface TicketActionState {
    val isCancellable: Boolean
    val isEditable: Boolean
}
