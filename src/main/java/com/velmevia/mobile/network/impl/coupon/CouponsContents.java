/*
 * Describes one piece of coupon image content by file name and dimensions, with width and height
 * stored as strings; converted to and from parcels by CouponsContents$$Parcelable.
 */
package com.velmevia.mobile.network.impl.coupon;

import org.parceler.Parcel;

@Parcel
public class CouponsContents {
    public String file_name;
    public String width;
    public String height;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CouponsContents{");
        sb.append("file_name='").append(file_name).append('\'');
        sb.append(", width='").append(width).append('\'');
        sb.append(", height='").append(height).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
