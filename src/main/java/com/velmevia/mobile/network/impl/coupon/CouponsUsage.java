package com.velmevia.mobile.network.impl.coupon;

import java.util.Arrays;

import org.parceler.Parcel;

/**
 * Where and when a coupon can be used: the validity period, the days, the minimum price, the
 * use counts and the parking lots it applies to.
 */
@Parcel
public class CouponsUsage {
    /**
     * Serialized by CouponsUsage$$Parcelable through direct field access.
     */
    public String startAt;
    public String endAt;
    public String dayOfWeek;
    public int minimumPrice;
    public int originalCount;
    public int remainingCount;
    public CouponsParkinglots[] parkinglots;

    @Override
    public String toString() {
        return "CouponsUsage{" +
                "startAt='" + startAt + '\'' +
                ", endAt='" + endAt + '\'' +
                ", dayOfWeek='" + dayOfWeek + '\'' +
                ", minimumPrice=" + minimumPrice +
                ", originalCount=" + originalCount +
                ", remainingCount=" + remainingCount +
                ", parkinglots=" + Arrays.toString(parkinglots) +
                '}';
    }
}
