/*
 * Groups the three pin kinds for a geohash: parkinglots, shared parkinglots and EV stations, each
 * an array of a PinModel subclass.
 */
package com.velmevia.mobile.data.network.model.poi.map.pin;

import java.util.Arrays;

public class POIPinResult {
    public String geohash;
    public Parkinglot[] parkinglots;
    public SharedParkinglot[] sharedParkinglots;
    public EvStation[] evStations;

    @Override
    public final String toString() {
        return "POIPinResult{" +
                "geohash=" + geohash +
                "'parkinglots=" + Arrays.toString(parkinglots) +
                ", sharedParkinglots=" + Arrays.toString(sharedParkinglots) +
                ", evStations=" + Arrays.toString(evStations) +
                '}';
    }
}
