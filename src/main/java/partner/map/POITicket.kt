/*
 * A parking-lot point of interest with its tickets, distance and car-wash flag. It can be turned
 * into a PinKey for its map pin, and it can be copied with a new distance.
 */
package partner.map

import geo.Coordinate

data class POITicket(
    val parkinglotSeq: Long,
    val parkinglotName: String,
    val coordinate: Coordinate, // LatLng
    val distance: Double,
    val tickets: List<Ticket>,
    val isCarWash: Boolean
) {
    /**
     * A car-wash lot gets a fixed title and price 0. Any other lot takes its title and price from
     * its first ticket, and a null name becomes an empty string.
     */
    fun toDisplayTicket(selected: Boolean): PinKey {
        return if (isCarWash) {
            PinKey(title = "세차", price = 0, focused = selected)
        } else {
            // first() throws NoSuchElementException when a lot that is not a car wash has no
            // tickets.
            val dummyTicket = tickets.first()
            PinKey(title = dummyTicket.name.orEmpty(), price = dummyTicket.price, focused = selected)
        }
    }

    companion object {
        /**
         * Copies every field unchanged except distance, which is replaced by the given value.
         */
        fun withDistance(
            parkinglot: POITicket,
            distance: Double
        ): POITicket {
            with(parkinglot) {
                return POITicket(
                    parkinglotSeq = parkinglotSeq,
                    parkinglotName = parkinglotName,
                    coordinate = coordinate,
                    distance = distance,
                    tickets = tickets,
                    isCarWash = isCarWash
                )
            }
        }

    }
}
