/*
 * Wraps an ExtensionInfo so it can pass through an Android Parcel, tracking instances with
 * Parceler's IdentityCollection. writeToParcel starts a fresh collection and calls write, which
 * emits an identity key and then the six fields; CREATOR rebuilds through read with its own fresh
 * collection. read must consume values in exactly the order write produced them, so the two
 * methods change together. Within one write, an instance met again is stored as its key alone, and
 * read returns the instance it already built for that key.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class ExtensionInfo$$Parcelable implements Parcelable, ParcelWrapper<ExtensionInfo> {

    /**
     * Android calls this to rebuild the wrapper from a parcel and to allocate typed arrays of it.
     */
    public static final Parcelable.Creator<ExtensionInfo$$Parcelable> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new ExtensionInfo$$Parcelable(ExtensionInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Object[] newArray(int size) {
            return new ExtensionInfo$$Parcelable[size];
        }
    };

    private ExtensionInfo extensionInfo;

    public ExtensionInfo$$Parcelable(ExtensionInfo extensionInfo) {
        this.extensionInfo = extensionInfo;
    }

    public static ExtensionInfo read(Parcel parcel, IdentityCollection context) {
        int identity = parcel.readInt();
        // a known identity refers to an instance already read from this parcel
        if (context.containsKey(identity)) {
            if (context.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ExtensionInfo) context.get(identity);
        }
        // The new instance is registered under a reserved key before any field is read; meeting an
        // identity that is still marked reserved makes read throw instead of returning a
        // half-built object.
        int reservation = context.reserve();
        ExtensionInfo info = new ExtensionInfo();
        context.put(reservation, info);
        info.salesOpenedAt = parcel.readString();
        info.endDate = parcel.readString();
        info.totalPrice = parcel.readInt();
        // Example: isSold written as 1 reads back true; any other int, such as 0 or 2, reads
        // false.
        info.isSold = parcel.readInt() == 1;
        info.salesClosedAt = parcel.readString();
        info.startDate = parcel.readString();
        // The finished instance is also stored under the identity read from the parcel, so later
        // references to that key resolve to it.
        context.put(identity, info);
        return info;
    }

    public static void write(ExtensionInfo info, Parcel parcel, int flags, IdentityCollection context) {
        // getKey gives -1 when this instance has not yet been written in this context.
        int key = context.getKey(info);
        if (key != -1) {
            // already written: only its identity is stored
            parcel.writeInt(key);
        } else {
            // put records the instance and returns its new key, which goes first so read can match
            // it before the fields.
            parcel.writeInt(context.put(info));
            parcel.writeString(info.salesOpenedAt);
            parcel.writeString(info.endDate);
            parcel.writeInt(info.totalPrice);
            parcel.writeInt(info.isSold ? 1 : 0);
            parcel.writeString(info.salesClosedAt);
            parcel.writeString(info.startDate);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A new collection per call means keys are shared only within this one top-level write.
        write(extensionInfo, parcel, flags, new IdentityCollection());
    }

    @Override
    public ExtensionInfo getParcel() {
        return extensionInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
