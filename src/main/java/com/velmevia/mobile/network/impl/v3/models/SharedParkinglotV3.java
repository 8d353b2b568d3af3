/*
 * A shared parking-lot pin whose sequence comes from shareSeq and whose category comes from its
 * own field. Its display name may carry a prefix built from shareSeq.
 */
package com.velmevia.mobile.network.impl.v3.models;

public class SharedParkinglotV3 extends PinModel {
    public String shareSeq;
    public String name;
    public int category;
    public String operationTime;
    public String calcPrice;
    public String qty;
    public IoTSensor sensor;
    public String type;

    @Override
    public int getCategory() {
        return this.category;
    }
    @Override
    public String getSeq() {
        return this.shareSeq;
    }
    @Override
    public String getDisplayName() {
        // Only category 1 with a name lacking '#' gets the prefix: shareSeq "12" and name "Lot A"
        // give "#12 Lot A". Any other case returns name unchanged. With category 1, a null name
        // throws when contains is called on it.
        return category == 1 && name.contains("#") == false
                ? String.format("#%s %s", shareSeq, name)
                : name;
    }

    @Override
    public String toString() {
        return "SharedParkinglotV3{" +
                "shareSeq='" + shareSeq + '\'' +
                ", name='" + name + '\'' +
                ", category=" + category +
                ", operationTime='" + operationTime + '\'' +
                ", calcPrice='" + calcPrice + '\'' +
                ", qty='" + qty + '\'' +
                ", sensor=" + sensor +
                ", type='" + type + '\'' +
                '}';
    }
}
