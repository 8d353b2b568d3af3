/*
 * Holds a coupon image's thumbnail and its contents entries; toString prints the array element by
 * element with Arrays.toString, which prints null for a null array.
 */
package com.velmevia.mobile.network.impl.coupon;

import java.util.Arrays;

import org.parceler.Parcel;

@Parcel
public class CouponsImg {
    public CouponsThumbnail thumbnail;
    public CouponsContents[] contents;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CouponsImg{");
        sb.append("thumbnail=").append(thumbnail);
        sb.append(", contents=").append(Arrays.toString(contents));
        sb.append('}');
        return sb.toString();
    }
}
