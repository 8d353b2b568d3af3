/*
 * Groups one map query result into four arrays by kind: EV stations, parking lots, shared parking
 * lots and location clusters, plus an exist value.
 */
package com.velmevia.mobile.network.impl.v3;

import com.velmevia.mobile.network.impl.ev.EvStation;
import com.velmevia.mobile.network.impl.v3.models.ClusterLocationV3;
import com.velmevia.mobile.network.impl.v3.models.ParkinglotV3;
import com.velmevia.mobile.network.impl.v3.models.SharedParkinglotV3;

import java.util.Arrays;

public class ParkingPOIResult {
    public EvStation[] evStations;
    public ParkinglotV3[] parkinglots;
    public SharedParkinglotV3[] sharedParkinglots;
    public ClusterLocationV3[] clusters;
    /**
     * Kept as a String, not a boolean, so any check on it must compare text.
     */
    public String exist;

    @Override
    public String toString() {
        // Arrays.toString prints each element through its own toString and prints null for an
        // array that was never set.
        return "ParkingPOIResult{" +
                "evStations=" + Arrays.toString(evStations) +
                ", parkinglots=" + Arrays.toString(parkinglots) +
                ", sharedParkinglots=" + Arrays.toString(sharedParkinglots) +
                ", clusters=" + Arrays.toString(clusters) +
                ", exist='" + exist + '\'' +
                '}';
    }
}
