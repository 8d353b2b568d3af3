/*
 * Plain data holder for a ticket, with public fields set directly by the Parcelable wrapper. A new
 * instance has null references, 0 numbers and false flags until the wrapper or other code assigns
 * them. toString lists every field, and the wrapper's Parcel order is separate from this
 * declaration order.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;

import java.util.Arrays;

public class TicketShareResult {
    public String parkingSeq;
    /**
     * shareSeq and paymentSeq are longs, unlike the other Seq fields, which are Strings, so the
     * wrapper writes them with writeLong.
     */
    public long shareSeq;
    public String sharerSeq;
    public long paymentSeq;
    public String paymentType;
    public String carSeq;
    public String carNum;
    public String userSeq;
    public String startTime;
    public String endTime;
    public String usingTime;
    public String outTime;
    public String sharedParkinglotName;
    public String status;
    public String unitLabel;
    public String comment;
    public String comment2;
    /**
     * latitude and longitude are primitive doubles, so no value is ever missing; an unset
     * coordinate reads as 0.0.
     */
    public double latitude;
    public double longitude;
    /**
     * Sharer is a nested object that the wrapper parcels through its own writer.
     */
    public Sharer sharer;
    public String address;
    public String category;
    public String totalPrice;
    /**
     * Primitive booleans cannot be null; after parceling each comes back true only if it was
     * written as 1.
     */
    public boolean isAbleUsingPoint;
    public boolean isTestOperation;
    public String guName;
    public String guSeq;
    public String hashNumber;
    public String commonNotice;
    public String myPhone;
    public boolean overTenMin;
    /**
     * The wrapper keeps null and empty apart, so code that checks photos must handle both null and
     * a zero-length array.
     */
    public Photo[] photos;
    public String shareUserCarNum;
    public String shareUserPhone;
    public boolean isAbleExtend;
    public boolean isExtendedTicket;
    public String shareType;
    public String shareParkinglotNotice;
    public String extendableHour;
    public String __type;
    public String statusCode;
    public String price;

    /**
     * A no-argument constructor leaves every field at its default, and the wrapper's read fills
     * the fields after calling it.
     */
    public TicketShareResult() {

    }

    /**
     * Quotes most fields, including paymentSeq even though it is a long. Arrays.toString prints
     * photos element by element, or "null" when the array is null.
     */
    @Override
    public String toString() {
        return "TicketShareResult{" +
            "parkingSeq='" + parkingSeq + '\'' +
            ", shareSeq=" + shareSeq +
            ", sharerSeq='" + sharerSeq + '\'' +
            ", paymentSeq='" + paymentSeq + '\'' +
            ", paymentType='" + paymentType + '\'' +
            ", carSeq='" + carSeq + '\'' +
            ", carNum='" + carNum + '\'' +
            ", userSeq='" + userSeq + '\'' +
            ", startTime='" + startTime + '\'' +
            ", endTime='" + endTime + '\'' +
            ", usingTime='" + usingTime + '\'' +
            ", outTime='" + outTime + '\'' +
            ", sharedParkinglotName='" + sharedParkinglotName + '\'' +
            ", status='" + status + '\'' +
            ", unitLabel='" + unitLabel + '\'' +
            ", comment='" + comment + '\'' +
            ", comment2='" + comment2 + '\'' +
            ", latitude=" + latitude +
            ", longitude=" + longitude +
            ", sharer=" + sharer +
            ", address='" + address + '\'' +
            ", category='" + category + '\'' +
            ", totalPrice='" + totalPrice + '\'' +
            ", price='" + price + '\'' +
            ", isAbleUsingPoint=" + isAbleUsingPoint +
            ", isTestOperation=" + isTestOperation +
            ", guName='" + guName + '\'' +
            ", guSeq='" + guSeq + '\'' +
            ", hashNumber='" + hashNumber + '\'' +
            ", commonNotice='" + commonNotice + '\'' +
            ", myPhone='" + myPhone + '\'' +
            ", overTenMin=" + overTenMin +
            ", photos=" + Arrays.toString(photos) +
            ", shareUserCarNum='" + shareUserCarNum + '\'' +
            ", shareUserPhone='" + shareUserPhone + '\'' +
            ", isAbleExtend=" + isAbleExtend +
            ", isExtendedTicket=" + isExtendedTicket +
            ", shareType='" + shareType + '\'' +
            ", shareParkinglotNotice='" + shareParkinglotNotice + '\'' +
            ", extendableHour='" + extendableHour + '\'' +
            ", __type='" + __type + '\'' +
            ", statusCode='" + statusCode + '\'' +
            '}';
    }
}
