/*
 * Moves a CouponsPricing through an Android Parcel as an int id followed by its four fields, and
 * rebuilds it from the same sequence. A shared IdentityCollection lets an instance met a second
 * time travel as its id alone and come back as the same object. CREATOR and writeToParcel each
 * start a fresh collection, while a caller can pass its own in so one pricing shared across a
 * larger graph is read back once.
 */
package com.velmevia.mobile.network.impl.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper for CouponsPricing. Its fields are type, discountPrice, discountRatio and
 * maximumDiscount, in that order.
 */
public class CouponsPricing$$Parcelable
    implements Parcelable, ParcelWrapper<CouponsPricing>
{

    private CouponsPricing couponsPricing;
    public static final Creator<CouponsPricing$$Parcelable> CREATOR = new Creator<CouponsPricing$$Parcelable>() {


        public CouponsPricing$$Parcelable createFromParcel(Parcel parcel) {
            return new CouponsPricing$$Parcelable(CouponsPricing$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CouponsPricing$$Parcelable[] newArray(int size) {
            return new CouponsPricing$$Parcelable[size] ;
        }

    }
    ;

    public CouponsPricing$$Parcelable(CouponsPricing contents) {
        couponsPricing = contents;
    }

    /**
     * Zero, since nothing written here is a file descriptor.
     */
    public int describeContents() {
        return  0;
    }

    public CouponsPricing getParcel() {
        return couponsPricing;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(couponsPricing, parcel, flags, new IdentityCollection());
    }

    /**
     * On first sight the method writes the new id and the fields. After that it writes only
     * the id.
     */
    public static void write(CouponsPricing contents, Parcel parcel, int flags, IdentityCollection identity) {
        int i;
        i = identity.getKey(contents);
        // -1 means this collection has not seen the instance; put assigns a fresh id and returns
        // it, and that id is what read later looks up.
        if(i == -1) {
            parcel.writeInt(identity.put(contents));
            // The order and types here (string, int, double, int) must match read exactly, because
            // a parcel has no field names and one mismatch shifts every later value.
            parcel.writeString(contents.type);
            parcel.writeInt(contents.discountPrice);
            parcel.writeDouble(contents.discountRatio);
            parcel.writeInt(contents.maximumDiscount);
        } else {
            parcel.writeInt(i);
        }
    }

    public static CouponsPricing read(Parcel parcel, IdentityCollection identity) {
        CouponsPricing couponsPricing;
        int i;
        int j = parcel.readInt();
        if(identity.containsKey(j)) {
            if(identity.isReserved(j))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (CouponsPricing) identity.get(j);
        }
        // reserve an id first so that a cyclic reference can be detected
        i = identity.reserve();
        // The new object is filed under the reserved id before its fields are read, so a nested
        // read that reaches that id finds it still reserved.
        couponsPricing = new CouponsPricing();
        identity.put(i, couponsPricing);
        couponsPricing.type = parcel.readString();
        couponsPricing.discountPrice = parcel.readInt();
        couponsPricing.discountRatio = parcel.readDouble();
        couponsPricing.maximumDiscount = parcel.readInt();
        // Filing it under the id from the parcel lets a later id-only entry resolve to this same
        // instance.
        identity.put(j, couponsPricing);
        return couponsPricing;
    }
}
