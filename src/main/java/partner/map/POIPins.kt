/*
 * Groups a list of POITicket pins with a Long timestamp.
 */
package partner.map

data class POIPins(
    val timestamp: Long,
    val pins: List<POITicket>
)
