package com.velmevia.mobile.data.network.model.poi.map.pin;

/**
 * Position of a map pin or cluster, as sent by the server.
 */
public abstract class POILocation {
    public double latitude;
    public double longitude;

    @Override
    public String toString() {
        return "latitude=" + latitude +
                ", longitude=" + longitude +
                ", ";
    }
}
