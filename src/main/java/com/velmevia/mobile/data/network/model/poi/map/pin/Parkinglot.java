/*
 * A map pin for a regular parking lot with the fullest detail of the pin types: price map,
 * options, RealTime status, Ticket entries and the auto-pay flag. It implements the PinModel
 * accessors directly: getPinSeq returns parkinglotSeq, getDisplayName returns name unchanged, and
 * getCategory and getQty return their fields.
 */
package com.velmevia.mobile.data.network.model.poi.map.pin;

import java.util.Arrays;
import java.util.Map;

public class Parkinglot extends PinModel {
    public long parkinglotSeq;
    public String name;
    public int category;
    public int operationSeq;
    public boolean isPartner;
    public boolean isFree;
    public boolean isClosed;
    public boolean isAutopay;
    public int qty;
    public String[] options;
    /**
     * Maps string keys to integer values; this class reads no particular key and leaves their
     * meaning to callers.
     */
    public Map<String, Integer> calcPrice;
    public RealTime realTime;
    /**
     * May be null; toString then prints null through Arrays.toString.
     */
    public Ticket[] tickets;

    @Override
    public final String toString() {
        return "Parkinglot{" +
                super.toString() +
                "parkinglotSeq=" + parkinglotSeq +
                ", name='" + name + '\'' +
                ", category=" + category +
                ", operationSeq=" + operationSeq +
                ", isPartner=" + isPartner +
                ", isFree=" + isFree +
                ", isClosed=" + isClosed +
                ", isAutopay=" + isAutopay +
                ", qty=" + qty +
                ", options=" + Arrays.toString(options) +
                ", calcPrice=" + calcPrice +
                ", realTime=" + realTime +
                ", tickets=" + Arrays.toString(tickets) +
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

    @Override
    public final String getDisplayName() {
        return name;
    }
}
