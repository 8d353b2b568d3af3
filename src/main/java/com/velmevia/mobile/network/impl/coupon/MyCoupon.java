package com.velmevia.mobile.network.impl.coupon;

/**
 * One coupon the user can apply to a purchase (GET /myCoupon/availList): the coupon's id and the
 * amount it takes off.
 */
public class MyCoupon {
    public long couponCouSeq;
    public int couponPrice;

    @Override
    public String toString() {
        return "MyCoupon{" +
                "couponCouSeq=" + couponCouSeq +
                ", couponPrice=" + couponPrice +
                '}';
    }
}
