/*
 * Holds the POI type and count shown on a clustered map pin, with a toString that lists both
 * fields.
 */
package com.velmevia.mobile.main.maps.model;

public final class ClusterPinViewModel {
    public PoiType poiType;
    public int count;

    @Override
    public final String toString() {
        return "ClusterPinViewModel{" +
            "poiType=" + poiType +
            ", count=" + count +
            '}';
    }
}
