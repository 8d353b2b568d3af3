/*
 * A parking sensor reading, lot count and parked count, with a congestion level derived from them.
 */
package com.velmevia.mobile.data.network.model.poi.map

import com.velmevia.mobile.main.maps.model.CongestionLevel

data class IotSensor(
        val isParked: Boolean,
        val lotCnt: Int,
        val parkedCnt: Int
) {
    /**
     * AFFORD while a lot is free: lotCnt 10 and parkedCnt 9 gives 1 > 0, AFFORD; 10 and 10, or
     * more parked than lots, gives FULL. isParked is not used.
     */
    val parkingStatus: CongestionLevel
        get() = if (lotCnt - parkedCnt > 0) CongestionLevel.AFFORD else CongestionLevel.FULL
}
