/*
 * Maps a real-time congestion report's numeric type to a CongestionLevel.
 */
package com.velmevia.mobile.data.network.model.poi.map

import com.velmevia.mobile.main.maps.model.CongestionLevel

data class RealTime(
    private var type: Int,
    private var text: String,
    private var timestamp: String
) {
    /**
     * Types 1, 2 and 3 give FULL, BUSY and AFFORD; any other value, such as 0 or 4, gives NONE.
     */
    fun toCongestionLevel(): CongestionLevel = when(this.type){
        1 -> CongestionLevel.FULL
        2 -> CongestionLevel.BUSY
        3 -> CongestionLevel.AFFORD
        else -> CongestionLevel.NONE
    }
}
