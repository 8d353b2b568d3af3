/*
 * Moves a Charge between Parcels for Parceler, including its list of History entries. The layout
 * is an int handle, msg, totalPrice, then a list count followed by each History through
 * History$$Parcelable with the same IdentityCollection, so a History shared by several lists or
 * records keeps one instance. PaymentRecord$$Parcelable calls read and write with its own
 * collection as part of a larger record.
 */
package com.velmevia.mobile.network.impl.payment.history;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class Charge$$Parcelable implements Parcelable, ParcelWrapper<Charge> {
    public static final Creator<Charge$$Parcelable> CREATOR = new Creator<Charge$$Parcelable>() {
        public Charge$$Parcelable createFromParcel(Parcel parcel) {
            return new Charge$$Parcelable(Charge$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Charge$$Parcelable[] newArray(int size) {
            return new Charge$$Parcelable[size];
        }
    };
    private Charge charge;

    public Charge$$Parcelable(Charge charge) {
        this.charge = charge;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.charge, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public Charge getParcel() {
        return this.charge;
    }

    public static Charge read(Parcel parcel, IdentityCollection __org_parceler_identity) {
        Charge charge;
        int handle = parcel.readInt();
        if (__org_parceler_identity.containsKey(handle)) {
            if (__org_parceler_identity.isReserved(handle)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            charge = (Charge) __org_parceler_identity.get(handle);
            return charge;
        }
        int nextId = __org_parceler_identity.reserve();
        charge = new Charge();
        __org_parceler_identity.put(nextId, charge);
        charge.msg = parcel.readString();
        charge.totalPrice = parcel.readString();
        // The count encodes null as -1, so a size below zero restores a null list while 0 gives an
        // empty one; for example a count of 2 reads two History records in order.
        int size = parcel.readInt();
        List<History> list;
        if (size < 0) {
            list = null;
        } else {
            list = new ArrayList<>(size);
            for (int ai = 0; ai < size; ai++) {
                list.add(History$$Parcelable.read(parcel, __org_parceler_identity));
            }
        }
        charge.history = list;
        // Registering under the handle read from the parcel lets a later occurrence of the same
        // handle return this instance.
        __org_parceler_identity.put(handle, charge);
        return charge;
    }

    public static void write(Charge charge, Parcel parcel, int flags, IdentityCollection __org_parceler_identity) {
        int handle = __org_parceler_identity.getKey(charge);
        if (handle != -1) {
            parcel.writeInt(handle);
            return;
        }
        parcel.writeInt(__org_parceler_identity.put(charge));
        parcel.writeString(charge.msg);
        parcel.writeString(charge.totalPrice);
        // A null list writes -1 and returns early, which is why read treats any negative count as
        // null.
        if (charge.history == null) {
            parcel.writeInt(-1);
            return;
        }
        // The count is written before the entries so read knows how many History records follow.
        parcel.writeInt(charge.history.size());
        for (History history : charge.history) {
            History$$Parcelable.write(history, parcel, flags, __org_parceler_identity);
        }
    }
}
