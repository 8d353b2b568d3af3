/*
 * Plain data model for a coupon: the fields are private, only couponSeq and couponType have
 * getters, and toString lists most of the fields. Unlike most of the coupon classes here, it does
 * not implement Parcelable and has no @Parcel annotation.
 */
package com.velmevia.mobile.network.impl.coupon;

import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;

import java.util.ArrayList;

public class Coupon {
    /**
     * The type constants are long to match the couponType field; the status constants below are
     * int to match status.
     */
    public static final long COUPONTYPE_SPECIFY  = 1; //지정기관
    public static final long COUPONTYPE_NOTSPECIFY = 2; //미지정기관
    public static final int  STATUS_NOT_USED = 1;//미사용
    public static final int STATUS_USED = 2; //사용
    public static final int STATUS_EXPIRED = 4; //기한 만료

    private long couSeq;
    private long couponSeq;
    private long eventSeq;
    private String couponNum;
    private int status;
    private long couponType;
    private String couponName;
    private String couponDesc;
    private String couponStartDate;
    private String couponEndDate;

    private String isLink;
    private Photo couponImg;
    private Company company;
    public final long getCouponSeq() {
        return couponSeq;
    }

    public final long getCouponType() {
        return couponType;
    }

    /**
     * This is an ordinary instance field; toString prints it through ArrayList's own toString,
     * which calls each CouponParkingLot's toString.
     */
    private ArrayList<CouponParkingLot> parkinglots;

    /**
     * isLink and company are left out of this string.
     */
    @Override
    public final String toString() {
        return "Coupon{" +
                "couSeq=" + couSeq +
                ", couponSeq=" + couponSeq +
                ", eventSeq=" + eventSeq +
                ", couponNum='" + couponNum + '\'' +
                ", status=" + status +
                ", couponName='" + couponName + '\'' +
                ", couponDesc='" + couponDesc + '\'' +
                ", couponStartDate='" + couponStartDate + '\'' +
                ", couponEndDate='" + couponEndDate + '\'' +
                ", couponImg=" + couponImg +
                ", couponType=" + couponType +
                ", parkinglots=" + parkinglots +
                '}';
    }
}
