/*
 * Converts a Coupons object to and from a Parcel. After the instance key, primitive and string
 * fields are written inline, while img, usage and pricing go to their own wrappers' static write
 * and read. All of them share one IdentityCollection, so an object that appears more than once in
 * the graph is written once and restored as a single instance. read consumes the fields in write's
 * order, which differs from the order the class declares them.
 */
package com.velmevia.mobile.network.impl.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Coupons$$Parcelable
    implements Parcelable, ParcelWrapper<Coupons>
{

    private Coupons couponsHolder;
    public static final Creator<Coupons$$Parcelable> CREATOR = new Creator<Coupons$$Parcelable>() {


        public Coupons$$Parcelable createFromParcel(Parcel parcel) {
            return new Coupons$$Parcelable(Coupons$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Coupons$$Parcelable[] newArray(int size) {
            return new Coupons$$Parcelable[size] ;
        }

    }
    ;

    public Coupons$$Parcelable(Coupons coupons) {
        couponsHolder = coupons;
    }

    public int describeContents() {
        return  0;
    }

    public Coupons getParcel() {
        return couponsHolder;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(couponsHolder, parcel, flags, new IdentityCollection());
    }

    public static void write(Coupons coupons, Parcel parcel, int flags, IdentityCollection identity) {
        int i;
        i = identity.getKey(coupons);
        if(i == -1) {
            // The key returned by put comes before the fields, and read uses it to register the
            // finished object.
            parcel.writeInt(identity.put(coupons));
            parcel.writeString(coupons.notification);
            CouponsImg$$Parcelable.write(coupons.img, parcel, flags, identity);
            CouponsUsage$$Parcelable.write(coupons.usage, parcel, flags, identity);
            parcel.writeString(coupons.name);
            parcel.writeString(coupons.description);
            parcel.writeInt(coupons.id);
            parcel.writeInt(coupons.userId);
            parcel.writeString(coupons.caution);
            CouponsPricing$$Parcelable.write(coupons.pricing, parcel, flags, identity);
            parcel.writeString(coupons.status);
        } else {
            // The instance is already in this parcel, so only its key is written.
            parcel.writeInt(i);
        }
    }

    public static Coupons read(Parcel parcel, IdentityCollection identity) {
        Coupons coupons;
        int i;
        int j = parcel.readInt();
        if(identity.containsKey(j)) {
            // A key that is known but still reserved belongs to an object that is still being
            // built higher up in this read, so returning it would give out an incomplete instance;
            // the read throws instead.
            if(identity.isReserved(j))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (Coupons) identity.get(j);
        }
        // reserve an id first so that a cyclic reference can be detected
        i = identity.reserve();
        coupons = new Coupons();
        identity.put(i, coupons);
        coupons.notification = parcel.readString();
        coupons.img = CouponsImg$$Parcelable.read(parcel, identity);
        coupons.usage = CouponsUsage$$Parcelable.read(parcel, identity);
        coupons.name = parcel.readString();
        coupons.description = parcel.readString();
        coupons.id = parcel.readInt();
        coupons.userId = parcel.readInt();
        coupons.caution = parcel.readString();
        // pricing is read after caution, as in write; moving either call without the other shifts
        // every later read.
        coupons.pricing = CouponsPricing$$Parcelable.read(parcel, identity);
        coupons.status = parcel.readString();
        identity.put(j, coupons);
        return coupons;
    }
}
