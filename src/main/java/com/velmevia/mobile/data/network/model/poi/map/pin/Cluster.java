/*
 * A map cluster: the inherited POILocation fields plus cnt; toString wraps the parent's text.
 */
package com.velmevia.mobile.data.network.model.poi.map.pin;

public class Cluster extends POILocation {
    public int cnt;

    @Override
    public final String toString() {
        return "Cluster{" +
                super.toString() +
                ", cnt=" + cnt +
                '}';
    }
}
