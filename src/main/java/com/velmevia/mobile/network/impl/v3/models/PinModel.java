/*
 * Common contract for map pins: each subclass supplies a category, a sequence string and a display
 * name on top of POILocation's coordinates.
 */
package com.velmevia.mobile.network.impl.v3.models;

public abstract class PinModel extends POILocation {
    public abstract int getCategory();
    public abstract String getSeq();
    public abstract String getDisplayName();
}
