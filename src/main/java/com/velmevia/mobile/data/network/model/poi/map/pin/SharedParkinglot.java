/*
 * A map pin for a shared parking spot, identified by shareSeq rather than a lot sequence, with an
 * IoTSensor reading and a string type. Its display name differs from the other pins: category 1
 * spots get the share number prefixed.
 */
package com.velmevia.mobile.data.network.model.poi.map.pin;

import java.util.Map;

public class SharedParkinglot extends PinModel {
    public long shareSeq;
    public String name;
    public int category;
    public int qty;
    public Map<String, Integer> calcPrice;
    public IoTSensor sensor;
    public String type;

    @Override
    public final String toString() {
        return "SharedParkinglot{" +
                super.toString() +
                ", shareSeq=" + shareSeq +
                ", name='" + name + '\'' +
                ", category=" + category +
                ", qty=" + qty +
                ", calcPrice=" + calcPrice +
                ", sensor=" + sensor +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public final int getCategory() {
        return category;
    }

    @Override
    public final int getQty() {
        return qty;
    }

    @Override
    public final long getPinSeq() {
        return shareSeq;
    }

    /**
     * When category is 1 a null name throws NullPointerException at contains; for other categories
     * name is returned as is, even if null.
     */
    @Override
    public final String getDisplayName() {
        // Category 1 names get the share number prefixed unless they already carry one
        if (category == 1 && !name.contains("#")) {
            // Example: shareSeq 12 and name Lot A give #12 Lot A, while a name of #5 Lot A is
            // returned unchanged.
            return String.format("#%s %s", shareSeq, name);
        } else {
            return name;
        }
    }
}
