/*
 * Converts a CouponsParkinglots entry, with an id, name, address and coordinates, to and from a
 * Parcel using the shared key scheme: the key first, then the fields only on the first appearance.
 * The five fields are written as primitives or strings in the order address, name, lon, id, lat,
 * and read uses the same order.
 */
package com.velmevia.mobile.network.impl.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class CouponsParkinglots$$Parcelable
    implements Parcelable, ParcelWrapper<CouponsParkinglots>
{

    private CouponsParkinglots couponsParkinglots;
    public static final Creator<CouponsParkinglots$$Parcelable> CREATOR = new Creator<CouponsParkinglots$$Parcelable>() {


        public CouponsParkinglots$$Parcelable createFromParcel(Parcel parcel) {
            return new CouponsParkinglots$$Parcelable(CouponsParkinglots$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CouponsParkinglots$$Parcelable[] newArray(int size) {
            return new CouponsParkinglots$$Parcelable[size] ;
        }

    }
    ;

    public CouponsParkinglots$$Parcelable(CouponsParkinglots parkinglots) {
        couponsParkinglots = parkinglots;
    }

    public int describeContents() {
        return  0;
    }

    public CouponsParkinglots getParcel() {
        return couponsParkinglots;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(couponsParkinglots, parcel, flags, new IdentityCollection());
    }

    public static void write(CouponsParkinglots parkinglots, Parcel parcel, int flags, IdentityCollection identity) {
        int i;
        i = identity.getKey(parkinglots);
        if(i == -1) {
            // put assigns the key this instance has within the current parcel.
            parcel.writeInt(identity.put(parkinglots));
            parcel.writeString(parkinglots.address);
            parcel.writeString(parkinglots.name);
            // lon is written before id and lat after it; the reader must use the same mixed order,
            // because doubles and longs are read back by position only.
            parcel.writeDouble(parkinglots.lon);
            parcel.writeLong(parkinglots.id);
            parcel.writeDouble(parkinglots.lat);
        } else {
            parcel.writeInt(i);
        }
    }

    public static CouponsParkinglots read(Parcel parcel, IdentityCollection identity) {
        CouponsParkinglots couponsParkinglots;
        int i;
        int j = parcel.readInt();
        // A key already in the collection returns its instance, and if that key is still only
        // reserved, the read throws.
        if(identity.containsKey(j)) {
            if(identity.isReserved(j))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (CouponsParkinglots) identity.get(j);
        }
        // reserve an id first so that a cyclic reference can be detected
        i = identity.reserve();
        couponsParkinglots = new CouponsParkinglots();
        identity.put(i, couponsParkinglots);
        couponsParkinglots.address = parcel.readString();
        couponsParkinglots.name = parcel.readString();
        couponsParkinglots.lon = parcel.readDouble();
        couponsParkinglots.id = parcel.readLong();
        couponsParkinglots.lat = parcel.readDouble();
        // Registered under the parcel's key so that a later repeat of that key in the same parcel
        // returns this object.
        identity.put(j, couponsParkinglots);
        return couponsParkinglots;
    }
}
