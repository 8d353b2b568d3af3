/*
 * A map pin for an EV charging station, implementing the PinModel accessors over its own fields:
 * getPinSeq returns parkinglotSeq, getDisplayName returns name unchanged, and getCategory and
 * getQty return their fields. toString starts with the inherited text from super.
 */
package com.velmevia.mobile.data.network.model.poi.map.pin;

import java.util.Arrays;
import java.util.Map;

public class EvStation extends PinModel {
    public long parkinglotSeq;
    public String name;
    public int category;
    public int operationSeq;
    public boolean isPartner;
    public boolean isFree;
    public boolean isClosed;
    public int qty;
    public String[] options;
    public Map<String, Integer> calcPrice;

    /**
     * isFree and isClosed are not printed here, unlike in Parkinglot, so log lines omit them.
     */
    @Override
    public final String toString() {
        return "EvStation{" +
                super.toString() +
                ", parkinglotSeq=" + parkinglotSeq +
                ", name='" + name + '\'' +
                ", category=" + category +
                ", operationSeq=" + operationSeq +
                ", isPartner=" + isPartner +
                ", qty=" + qty +
                ", options=" + Arrays.toString(options) +
                ", calcPrice=" + calcPrice +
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
        return parkinglotSeq;
    }

    /**
     * Returns name as is, without the prefix rule SharedParkinglot applies.
     */
    @Override
    public final String getDisplayName() {
        return name;
    }
}
