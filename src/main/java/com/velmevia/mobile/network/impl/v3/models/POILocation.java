/*
 * Base for map points that store latitude and longitude as strings and convert them to a Naver
 * Maps LatLng when asked.
 */
package com.velmevia.mobile.network.impl.v3.models;

import com.naver.maps.geometry.LatLng;

public abstract class POILocation {
    public String latitude;
    public String longitude;
    /**
     * Double.parseDouble throws on a null or non-numeric coordinate.
     */
    public LatLng toLatLng() {
        return new LatLng(Double.parseDouble(this.latitude), Double.parseDouble(this.longitude));
    }
}
