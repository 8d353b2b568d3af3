/*
 * Common base for map pins, adding two flags to POILocation and four accessors that each pin type
 * maps onto its own fields.
 */
package com.velmevia.mobile.data.network.model.poi.map.pin;

public abstract class PinModel extends POILocation {
    public boolean isEventUpdatingParkingLotInfo;
    public boolean isCarWash;

    public abstract int getCategory();
    public abstract int getQty();
    public abstract long getPinSeq();
    public abstract String getDisplayName();
}
