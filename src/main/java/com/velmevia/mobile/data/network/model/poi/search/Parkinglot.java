/*
 * Holds one parking-lot hit from a point-of-interest search. It carries the lot's sequence id,
 * name, address and coordinates, the tickets offered there and the keywords that matched, and
 * toString prints every field.
 */
package com.velmevia.mobile.data.network.model.poi.search;

import java.util.List;

public class Parkinglot {
    public long parkinglotSeq;
    public String parkinglotName;
    public String address;

    public double latitude;
    public double longitude;
    /**
     * Each entry is a TicketInfo. toString prints this list through each entry's own toString, or
     * prints null when the field is unset.
     */
    public List<TicketInfo> tickets;
    public List<String> matchedKeywords;

    @Override
    public String toString() {
        return "Parkinglot{" +
                "parkinglotSeq=" + parkinglotSeq +
                ", parkinglotName='" + parkinglotName + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", tickets=" + tickets +
                ", matchedKeywords=" + matchedKeywords +
                '}';
    }
}
