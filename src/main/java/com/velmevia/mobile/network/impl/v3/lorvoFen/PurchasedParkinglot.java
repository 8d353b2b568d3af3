/*
 * Holds name, address, latitude, longitude and parkinglotSeq as public fields. The coordinates and
 * parkinglotSeq are primitives, so they default to 0 rather than null, and toString prints all
 * five.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

public class PurchasedParkinglot {
    public String name;
    public String address;
    public double latitude;
    public double longitude;
    public long parkinglotSeq;

    @Override
    public String toString() {
        return "PurchasedParkinglot{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", parkinglotSeq=" + parkinglotSeq +
                '}';
    }
}
