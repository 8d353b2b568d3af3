package com.velmevia.mobile.network.impl.coupon;

/**
 * One coupon the user can apply to a purchase (GET /myCoupon/availList): the coupon's id, the
 * amount it takes off and its name (the checkout's coupon sheet shows them).
 */
public class MyCoupon {
    public long couponCouSeq;
    public int couponPrice;
    public String couponName;

    @Override
    public String toString() {
        return "MyCoupon{" +
                "couponCouSeq=" + couponCouSeq +
                ", couponPrice=" + couponPrice +
                ", couponName='" + couponName + '\'' +
                '}';
    }
}
