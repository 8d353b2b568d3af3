/*
 * Data holder for a company record, converted field by field by Company$$Parcelable.
 */
package com.velmevia.mobile.network.impl.coupon;

import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;

import org.parceler.Parcel;

@Parcel
public class Company {
    public String address;
    public String companyName;
    public Long companySeq;
    public Photo logo;
}
