/*
 * Parking lot record with an id, name, address and lat/lon coordinates, all public primitives or
 * strings, converted to and from parcels by CouponsParkinglots$$Parcelable; toString prints every
 * field.
 */
package com.velmevia.mobile.network.impl.coupon;

import org.parceler.Parcel;

@Parcel
public class CouponsParkinglots {
    public long id;
    public String name;
    public String address;
    public double lat;
    public double lon;

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("CouponsParkinglots{");
        sb.append("id=").append(id);
        sb.append(", name='").append(name).append('\'');
        sb.append(", address='").append(address).append('\'');
        sb.append(", lat=").append(lat);
        sb.append(", lon=").append(lon);
        sb.append('}');
        return sb.toString();
    }
}
