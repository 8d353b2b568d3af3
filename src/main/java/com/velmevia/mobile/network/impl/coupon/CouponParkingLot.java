/*
 * Parking lot entry that implements Parcelable directly. writeToParcel writes eight fields in a
 * fixed order, and the Parcel constructor, which CREATOR uses, reads them back in that same order.
 * There are no instance keys, so each reference is written in full and read back as a separate
 * object.
 */
package com.velmevia.mobile.network.impl.coupon;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponParkingLot implements Parcelable {

    private Long parkinglotSeq;
    private String name;
    private Double latitude;
    private Double longitude;
    private String address;
    private Long totalCount;
    private Long usedCouponCount;
    private String phone;


    /**
     * The numeric fields are boxed from primitive reads, so none of them is null after this
     * constructor runs; the string fields may be null.
     */
    public CouponParkingLot(Parcel in) {
        parkinglotSeq = in.readLong();
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        totalCount = in.readLong();
        usedCouponCount = in.readLong();
        phone = in.readString();
    }

    /**
     * Every Long and Double field is unboxed here, so all numeric fields must be non-null before
     * the object is written.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(parkinglotSeq);
        dest.writeString(name);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeLong(totalCount);
        dest.writeLong(usedCouponCount);
        dest.writeString(phone);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator<CouponParkingLot> CREATOR = new Creator<CouponParkingLot>() {
        public CouponParkingLot createFromParcel(Parcel in) {
            return new CouponParkingLot(in);
        }

        public CouponParkingLot[] newArray(int size) {
            return new CouponParkingLot[size];
        }
    };

    /**
     * address is not part of this string.
     */
    @Override
    public final String toString() {
        final StringBuffer sb = new StringBuffer("CouponParkingLot{");
        sb.append("parkinglotSeq='").append(parkinglotSeq).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", latitude='").append(latitude).append('\'');
        sb.append(", longitude='").append(longitude).append('\'');
        sb.append(", totalCount='").append(totalCount).append('\'');
        sb.append(", usedCouponCount='").append(usedCouponCount).append('\'');
        sb.append(", phone='").append(phone).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public CouponParkingLot() {
    }

}
