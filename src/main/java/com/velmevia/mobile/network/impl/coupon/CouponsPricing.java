package com.velmevia.mobile.network.impl.coupon;

import org.parceler.Parcel;

/**
 * The discount: type "STATIC" takes discountPrice off; any other type takes discountRatio (e.g.
 * 0.15 for 15%), at most maximumDiscount.
 */
@Parcel
public class CouponsPricing {
    /**
     * Serialized by CouponsPricing$$Parcelable through direct field access.
     */
    public String type;
    public int discountPrice;
    public double discountRatio;
    public int maximumDiscount;

    @Override
    public String toString() {
        return "CouponsPricing{" +
                "type='" + type + '\'' +
                ", discountPrice=" + discountPrice +
                ", discountRatio=" + discountRatio +
                ", maximumDiscount=" + maximumDiscount +
                '}';
    }
}
