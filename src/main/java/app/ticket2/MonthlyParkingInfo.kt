package app.ticket2

/**
 * What the ticket detail screen needs from a ticket that can be extended (monthly pass or shared
 * parking ticket).
 */
interface MonthlyParkingInfo {
    val isExtension: Boolean
    val isExtendable: Boolean
}
