/*
 * A map cluster point: takes its latitude and longitude strings from POILocation and adds a
 * geoHash and a count, the count also kept as text.
 */
package com.velmevia.mobile.network.impl.v3.models;

public class ClusterLocationV3 extends POILocation {
    public String geoHash;
    public String cnt;

    @Override
    public String toString() {
        return "ClusterLocationV3{" +
                "geoHash='" + geoHash + '\'' +
                ", cnt='" + cnt + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
