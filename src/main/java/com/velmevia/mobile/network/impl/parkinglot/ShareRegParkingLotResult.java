/*
 * Holds a lot number and share sequence, marked @Parcel for its wrapper.
 */
package com.velmevia.mobile.network.impl.parkinglot;

import org.parceler.Parcel;

@Parcel
public class ShareRegParkingLotResult {
    public String parkinglotNum;
    public long shareSeq;
}
