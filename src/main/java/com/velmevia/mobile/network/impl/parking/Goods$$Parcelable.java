/*
 * Moves a Goods between Android Parcels for the Parceler library: writeToParcel hands the wrapped
 * Goods to write, and CREATOR rebuilds one through read, each with a fresh IdentityCollection. The
 * static write emits an int handle, then usingTime, totalPrice and title in that fixed order, and
 * read must consume them in exactly that order because a Parcel carries no field names.
 */
package com.velmevia.mobile.network.impl.parking;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class Goods$$Parcelable implements Parcelable, ParcelWrapper<Goods> {
    public static final Creator<Goods$$Parcelable> CREATOR = new Creator<Goods$$Parcelable>() {
        public Goods$$Parcelable createFromParcel(Parcel parcel) {
            return new Goods$$Parcelable(Goods$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Goods$$Parcelable[] newArray(int size) {
            return new Goods$$Parcelable[size];
        }
    };
    private Goods goods;

    public Goods$$Parcelable(Goods goods) {
        this.goods = goods;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.goods, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public Goods getParcel() {
        return this.goods;
    }

    /**
     * Returns the instance already known for the handle, or builds a new Goods and fills it from
     * the next three values; the handle check keeps a repeated object as one shared instance
     * instead of a copy.
     */
    public static Goods read(Parcel parcel, IdentityCollection __org_parceler_identity) {
        Goods goods;
        int handle = parcel.readInt();
        if (__org_parceler_identity.containsKey(handle)) {
            if (__org_parceler_identity.isReserved(handle)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            goods = (Goods) __org_parceler_identity.get(handle);
            return goods;
        }
        int nextId = __org_parceler_identity.reserve();
        goods = new Goods();
        __org_parceler_identity.put(nextId, goods);
        goods.usingTime = parcel.readInt();
        goods.totalPrice = parcel.readInt();
        goods.title = parcel.readString();
        __org_parceler_identity.put(handle, goods);
        return goods;
    }

    public static void write(Goods goods, Parcel parcel, int flags, IdentityCollection __org_parceler_identity) {
        // getKey gives -1 for an object not yet written in this pass; a known object is written as
        // its handle alone, so the reader resolves it to the same instance.
        int handle = __org_parceler_identity.getKey(goods);
        if (handle != -1) {
            parcel.writeInt(handle);
            return;
        }
        parcel.writeInt(__org_parceler_identity.put(goods));
        parcel.writeInt(goods.usingTime);
        parcel.writeInt(goods.totalPrice);
        parcel.writeString(goods.title);
    }
}
