/*
 * Pairs a timestamp with a growable list of view models of any type; toString reports the list
 * size, the list itself and the timestamp.
 */
package com.velmevia.mobile.main.maps.model;

import java.util.ArrayList;

public final class GeoHashValue<T> {
    public long timestamp;

    public final ArrayList<T> vmList = new ArrayList<>();

    @Override
    public final String toString() {
        return "GeoHashValue{" +
            "listSize=" + vmList.size() +
            ", vmList=" + vmList +
            ", ts=" + timestamp +
            '}';
    }
}
