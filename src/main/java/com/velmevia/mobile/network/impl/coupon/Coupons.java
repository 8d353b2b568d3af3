/*
 * Data holder for a coupon offer, with scalar fields and nested image, usage and pricing objects,
 * converted to and from parcels by Coupons$$Parcelable.
 */
package com.velmevia.mobile.network.impl.coupon;

import org.parceler.Parcel;

@Parcel
public class Coupons {
    /**
     * id and userId are primitive ints, so an unset value is 0, not null.
     */
    public int id;
    public int userId;
    public String name;
    public String description;
    public String caution;
    public String notification;
    public CouponsImg img;
    public CouponsUsage usage;
    public CouponsPricing pricing;
    public String status;

    /**
     * The nested objects print through their own toString, and a null nested field prints as null.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("Coupons{");
        sb.append("id=").append(id);
        sb.append(", userId=").append(userId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append(", caution='").append(caution).append('\'');
        sb.append(", notification='").append(notification).append('\'');
        sb.append(", img=").append(img);
        sb.append(", usage=").append(usage);
        sb.append(", pricing=").append(pricing);
        sb.append(", status='").append(status).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
