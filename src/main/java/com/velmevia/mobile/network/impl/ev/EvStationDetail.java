/*
 * Groups the spots of one EV station under the station's sequence, so a station holds spots and
 * each spot holds chargers.
 */
package com.velmevia.mobile.network.impl.ev;

import java.util.Arrays;

public class EvStationDetail {

    public long evStationSeq;
    public EvSpot[] evSpots;

    @Override
    public final String toString() {
        return "EvStationDetail{" +
                "evStationSeq=" + evStationSeq +
                ", evSpots=" + Arrays.toString(evSpots) +
                '}';
    }

}
