/*
 * Holds an existence flag, type, lot number and section label, marked @Parcel so
 * ShareRegCheckResult$$Parcelable can write them to and read them from a Parcel.
 */
package com.velmevia.mobile.network.impl.parkinglot;

import app.util.AppUtils;

import org.parceler.Parcel;

@Parcel
public class ShareRegCheckResult {
    public boolean isExist;
    public String type;
    public String parkinglotNum;
    public String sectionLabel;

    @Override
    public String toString() {
        return AppUtils.appendTwo(new StringBuilder("ShareRegCheckResult{isExist=").append(isExist)
                .append(", type='").append(type).append("', parkinglotNum='").append(parkinglotNum)
                .append("', sectionLabel='"), sectionLabel, "'}");
    }
}
