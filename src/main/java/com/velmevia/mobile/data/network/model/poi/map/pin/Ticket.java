/*
 * A ticket held in a Parkinglot's tickets array: sequence numbers, name and type, price,
 * availability flags and preformatted labels for using and next times.
 */
package com.velmevia.mobile.data.network.model.poi.map.pin;

public class Ticket {
    public long copSeq;
    public long couponSeq;
    public String couponName;
    public String couponTypeName;
    public int couponTypeGroup;
    public long couponTypeSeq;
    public int price;
    /**
     * isOpen and isSoldOut are separate booleans; nothing here stops both being true, so callers
     * must check each.
     */
    public boolean isOpen;
    public boolean isSoldOut;
    public String usingTimeLabel;
    public String usingDateLabel;
    public String nextTimeLabel;

    @Override
    public final String toString() {
        return "Ticket{" +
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
}
