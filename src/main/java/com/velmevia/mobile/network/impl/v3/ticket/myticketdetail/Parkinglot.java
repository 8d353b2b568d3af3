/*
 * Public-field holder for two doubles, a name and a long, which Parkinglot$$Parcelable copies
 * field by field.
 */
package com.velmevia.mobile.network.impl.v3.ticket.myticketdetail;

public class Parkinglot {

    public double latitude;
    public String name;
    public long parkinglotSeq;
    public double longitude;
}
