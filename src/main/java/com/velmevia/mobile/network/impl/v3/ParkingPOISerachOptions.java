/*
 * Bundles search options for parking points: a minutes value and a list of filter strings, both
 * set together by the only constructor.
 */
package com.velmevia.mobile.network.impl.v3;

import java.util.List;

public class ParkingPOISerachOptions {
    public List<String> filters;
    public int minutes;

    public ParkingPOISerachOptions(int minutes, List<String> filters) {
        this.minutes = minutes;
        // The caller's list object itself is stored, so later changes the caller makes to it show
        // through here.
        this.filters = filters;
    }

    @Override
    public String toString() {
        return "ParkingPOISerachOptions{" +
                "minutes=" + minutes +
                ", filters=" + filters +
                '}';
    }
}
