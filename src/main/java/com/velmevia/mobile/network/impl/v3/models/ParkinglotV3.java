/*
 * A parking-lot pin: a PinModel whose category, sequence and display name come straight from its
 * category, parkinglotSeq and name fields. It also carries options, tickets, realtime data,
 * open-free info and an operation number, with the calculated price and quantity kept as text.
 */
package com.velmevia.mobile.network.impl.v3.models;

import java.util.Arrays;

public class ParkinglotV3 extends PinModel {
    public String parkinglotSeq;
    public String name;
    public int category;
    public int operationSeq;
    public String partnerStatus;
    public String[] options;
    public TicketV3[] tickets;
    public RealtimeV3 realtime;
    /**
     * A string, so it is shown or compared as text, not used in arithmetic.
     */
    public String calcPrice;
    public OpenFreeV3 openFree;
    public String qty;

    @Override
    public int getCategory() {
        return this.category;
    }
    @Override
    public String getSeq() {
        return this.parkinglotSeq;
    }
    /**
     * Returns name unchanged, unlike SharedParkinglotV3, which may prefix it.
     */
    @Override
    public String getDisplayName() {
        return this.name;
    }

    /**
     * Arrays.toString prints each option and ticket in order, or null for a missing array;
     * latitude and longitude come from POILocation.
     */
    @Override
    public String toString() {
        return "ParkinglotV3{" +
                "parkinglotSeq='" + parkinglotSeq + '\'' +
                ", name='" + name + '\'' +
                ", category=" + category +
                ", operationSeq=" + operationSeq +
                ", partnerStatus='" + partnerStatus + '\'' +
                ", options=" + Arrays.toString(options) +
                ", tickets=" + Arrays.toString(tickets) +
                ", realtime=" + realtime +
                ", calcPrice='" + calcPrice + '\'' +
                ", openFree=" + openFree +
                ", qty='" + qty + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                '}';
    }
}
