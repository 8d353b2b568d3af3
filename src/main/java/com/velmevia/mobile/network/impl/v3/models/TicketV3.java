/*
 * Ticket record with public fields, parcelled through TicketV3$$Parcelable and converted into the
 * TicketValue view model through a TicketValue.Builder.
 */
package com.velmevia.mobile.network.impl.v3.models;

import com.velmevia.mobile.main.maps.model.TicketValue;

import org.parceler.Parcel;

/**
 * TicketV3$$Parcelable copies each field here by name, so a field added to this class is carried
 * across a parcel only if the wrapper also writes and reads it.
 */
@Parcel
public class TicketV3 {
    public long copSeq;
    public long couponSeq;
    public String couponName;

    public String couponTypeName; //대분류 이름
    public int couponTypeGroup; //대분류 그룹 값
    public long couponTypeSeq;

    public int price;
    public boolean isOpen;
    public boolean isSoldOut; // 매진 시 true

    public String usingTimeLabel;
    public String usingDateLabel;
    public String nextTimeLabel;

    @Override
    public String toString() {
        return "TicketV3{" +
                "copSeq=" + copSeq +
                ", couponSeq=" + couponSeq +
                ", couponName='" + couponName + '\'' +
                ", couponTypeName='" + couponTypeName + '\'' +
                ", couponTypeGroup=" + couponTypeGroup +
                ", couponTypeSeq=" + couponTypeSeq +
                ", price=" + price +
                ", isOpen=" + isOpen +
                ", isSoldOut=" + isSoldOut +
                ", usingTimeLabel='" + usingTimeLabel + '\'' +
                ", usingDateLabel='" + usingDateLabel + '\'' +
                ", nextTimeLabel='" + nextTimeLabel + '\'' +
                '}';
    }


    /**
     * Copies all twelve fields into a new builder and returns the built TicketValue. Several names
     * change on the way: usingTimeLabel becomes endTime, usingDateLabel becomes startTime,
     * nextTimeLabel becomes unavailablePeriod and isOpen becomes available.
     */
    public TicketValue toViewModel() {
        TicketValue.Builder builder = new TicketValue.Builder();

        builder.copSeq = copSeq;
        builder.couponSeq = couponSeq;
        builder.name = couponName;
        builder.typeName = couponTypeName;
        builder.typeCode = couponTypeGroup;
        builder.couponTypeSeq = couponTypeSeq;

        builder.price = price;
        builder.available = isOpen;
        builder.soldOut = isSoldOut;

        builder.endTime = usingTimeLabel;
        builder.startTime = usingDateLabel;
        builder.unavailablePeriod = nextTimeLabel;

        return builder.build();
    }
}
