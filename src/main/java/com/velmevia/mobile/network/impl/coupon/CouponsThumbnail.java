package com.velmevia.mobile.network.impl.coupon;

import org.parceler.Parcel;

/**
 * The coupon's thumbnail image.
 */
@Parcel
public class CouponsThumbnail {
    /**
     * Serialized by CouponsThumbnail$$Parcelable through direct field access.
     */
    public String file_name;

    @Override
    public String toString() {
        return "CouponsThumbnail{file_name='" + file_name + "'}";
    }
}
