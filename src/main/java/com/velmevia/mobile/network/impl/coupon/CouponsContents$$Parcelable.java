/*
 * Converts a CouponsContents entry, which holds three strings, to and from a Parcel. Like the
 * other wrappers, it writes a key first and the fields only the first time an instance appears.
 * Because CouponsImg$$Parcelable passes in its own collection, an entry repeated in a contents
 * array is written once. width and height are written as strings, not numbers.
 */
package com.velmevia.mobile.network.impl.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class CouponsContents$$Parcelable
    implements Parcelable, ParcelWrapper<CouponsContents>
{

    private CouponsContents couponsContents;
    public static final Creator<CouponsContents$$Parcelable> CREATOR = new Creator<CouponsContents$$Parcelable>() {


        public CouponsContents$$Parcelable createFromParcel(Parcel parcel) {
            return new CouponsContents$$Parcelable(CouponsContents$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CouponsContents$$Parcelable[] newArray(int size) {
            return new CouponsContents$$Parcelable[size] ;
        }

    }
    ;

    public CouponsContents$$Parcelable(CouponsContents contents) {
        couponsContents = contents;
    }

    public int describeContents() {
        return  0;
    }

    public CouponsContents getParcel() {
        return couponsContents;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(couponsContents, parcel, flags, new IdentityCollection());
    }

    public static void write(CouponsContents contents, Parcel parcel, int flags, IdentityCollection identity) {
        int i;
        i = identity.getKey(contents);
        if(i == -1) {
            // The fields follow in the order file_name, width, height, and read consumes them in
            // the same order.
            parcel.writeInt(identity.put(contents));
            parcel.writeString(contents.file_name);
            parcel.writeString(contents.width);
            parcel.writeString(contents.height);
        } else {
            // Already seen in this collection, so only the key is written.
            parcel.writeInt(i);
        }
    }

    public static CouponsContents read(Parcel parcel, IdentityCollection identity) {
        CouponsContents couponsContents;
        int i;
        int j = parcel.readInt();
        // A known key is either a finished instance, which is returned as is, or a reservation
        // still being filled, which stops the read with an exception.
        if(identity.containsKey(j)) {
            if(identity.isReserved(j))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (CouponsContents) identity.get(j);
        }
        // reserve an id first so that a cyclic reference can be detected
        i = identity.reserve();
        couponsContents = new CouponsContents();
        identity.put(i, couponsContents);
        couponsContents.file_name = parcel.readString();
        couponsContents.width = parcel.readString();
        couponsContents.height = parcel.readString();
        // Registers the completed instance under the key read from the parcel.
        identity.put(j, couponsContents);
        return couponsContents;
    }
}
