/*
 * Carries a CouponsThumbnail across an Android Parcel as an int id followed by file_name. An
 * instance that comes up again in the same IdentityCollection is written as the id only and read
 * back as the object already built. Each writeToParcel and createFromParcel call begins its own
 * collection, so ids only match within that one pass.
 */
package com.velmevia.mobile.network.impl.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper for CouponsThumbnail. Its one field is file_name.
 */
public class CouponsThumbnail$$Parcelable
    implements Parcelable, ParcelWrapper<CouponsThumbnail>
{

    private CouponsThumbnail couponsThumbnail;
    public static final Creator<CouponsThumbnail$$Parcelable> CREATOR = new Creator<CouponsThumbnail$$Parcelable>() {


        public CouponsThumbnail$$Parcelable createFromParcel(Parcel parcel) {
            return new CouponsThumbnail$$Parcelable(CouponsThumbnail$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CouponsThumbnail$$Parcelable[] newArray(int size) {
            // The array's entries start out null and are filled by createFromParcel.
            return new CouponsThumbnail$$Parcelable[size] ;
        }

    }
    ;

    public CouponsThumbnail$$Parcelable(CouponsThumbnail contents) {
        couponsThumbnail = contents;
    }

    public int describeContents() {
        return  0;
    }

    public CouponsThumbnail getParcel() {
        return couponsThumbnail;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(couponsThumbnail, parcel, flags, new IdentityCollection());
    }

    /**
     * On first sight the method writes the new id and the fields. After that it writes only
     * the id.
     */
    public static void write(CouponsThumbnail contents, Parcel parcel, int flags, IdentityCollection identity) {
        int i;
        i = identity.getKey(contents);
        // An unseen instance gets a fresh id from put; one already written falls to the else
        // branch and costs a single int.
        if(i == -1) {
            parcel.writeInt(identity.put(contents));
            // A null file_name is written as a null string and read back as null.
            parcel.writeString(contents.file_name);
        } else {
            parcel.writeInt(i);
        }
    }

    public static CouponsThumbnail read(Parcel parcel, IdentityCollection identity) {
        CouponsThumbnail couponsThumbnail;
        int i;
        int j = parcel.readInt();
        // A finished object under this id is returned as it is, while one still marked reserved
        // means its own read has not yet returned.
        if(identity.containsKey(j)) {
            if(identity.isReserved(j))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (CouponsThumbnail) identity.get(j);
        }
        // reserve an id first so that a cyclic reference can be detected
        i = identity.reserve();
        couponsThumbnail = new CouponsThumbnail();
        // Registering before reading the field keeps the reserved mark in place until the object
        // is filed under the parcel's id.
        identity.put(i, couponsThumbnail);
        couponsThumbnail.file_name = parcel.readString();
        // This entry is what later id-only records in the same parcel resolve to.
        identity.put(j, couponsThumbnail);
        return couponsThumbnail;
    }
}
