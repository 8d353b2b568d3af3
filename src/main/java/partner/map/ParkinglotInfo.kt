/*
 * Parking lot record with seq, name, address, coordinate and prices kept as strings.
 */
package partner.map

import geo.Coordinate

data class ParkinglotInfo(
    val seq: Long,
    val name: String,
    val address: String,
    val coordinate: Coordinate, // LatLng
    val defaultPrice: String,
    val additionalPrice: String
)
