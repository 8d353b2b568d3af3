// Stand-in for the Naver Maps SDK (not served by any registry): a set of camera changes, applied by
// CameraUpdate.withParams. Only the bearing is handled here.
package com.naver.maps.map;

public class CameraUpdateParams {
    /** Degrees added to the bearing. */
    public double bearingDelta = 0.0;
    /** The bearing to turn to; NaN keeps the current one. */
    public double bearing = Double.NaN;

    public CameraUpdateParams rotateTo(double bearing) {
        this.bearing = bearing;
        return this;
    }

    CameraPosition applyTo(CameraPosition current) {
        double next = (Double.isNaN(bearing) ? current.bearing : bearing) + bearingDelta;
        next %= 360.0;
        if (next < 0) next += 360.0;
        return new CameraPosition(current.target, current.zoom, next);
    }
}
