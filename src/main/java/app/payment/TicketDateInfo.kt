/*
 * Generic list of options plus a nullable selection, which isn't required to appear in the list.
 */
package app.payment

data class TicketDateInfo<T>(
    val list: List<T>,
    val selected: T?,
)
