/*
 * Moves a Saving between Parcels for Parceler with the same layout Charge uses: an int handle, msg
 * and totalPrice strings, then a History count and the entries. CREATOR and writeToParcel each
 * start a fresh IdentityCollection, while PaymentRecord$$Parcelable passes in its shared one so
 * that History objects repeated across Saving, Charge and Payment stay one instance.
 */
package com.velmevia.mobile.network.impl.payment.history;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class Saving$$Parcelable implements Parcelable, ParcelWrapper<Saving> {
    public static final Creator<Saving$$Parcelable> CREATOR = new Creator<Saving$$Parcelable>() {
        public Saving$$Parcelable createFromParcel(Parcel parcel) {
            return new Saving$$Parcelable(Saving$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Saving$$Parcelable[] newArray(int size) {
            return new Saving$$Parcelable[size];
        }
    };
    private Saving saving;

    public Saving$$Parcelable(Saving saving) {
        this.saving = saving;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.saving, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public Saving getParcel() {
        return this.saving;
    }

    public static Saving read(Parcel parcel, IdentityCollection __org_parceler_identity) {
        Saving saving;
        int handle = parcel.readInt();
        // A known handle returns the instance built earlier, and a handle still marked reserved
        // aborts with ParcelerRuntimeException, because it points at an object whose fields are
        // still being read.
        if (__org_parceler_identity.containsKey(handle)) {
            if (__org_parceler_identity.isReserved(handle)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            saving = (Saving) __org_parceler_identity.get(handle);
            return saving;
        }
        int nextId = __org_parceler_identity.reserve();
        saving = new Saving();
        __org_parceler_identity.put(nextId, saving);
        saving.msg = parcel.readString();
        saving.totalPrice = parcel.readString();
        // Negative counts restore a null list; nonnegative counts presize the ArrayList and read
        // that many History records, so a count of 0 yields an empty list, not null.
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
        saving.history = list;
        __org_parceler_identity.put(handle, saving);
        return saving;
    }

    public static void write(Saving saving, Parcel parcel, int flags, IdentityCollection __org_parceler_identity) {
        int handle = __org_parceler_identity.getKey(saving);
        if (handle != -1) {
            parcel.writeInt(handle);
            return;
        }
        parcel.writeInt(__org_parceler_identity.put(saving));
        parcel.writeString(saving.msg);
        parcel.writeString(saving.totalPrice);
        // The -1 sentinel and early return mirror the negative check in read; the size written
        // next must match the number of History records that follow.
        if (saving.history == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(saving.history.size());
        for (History history : saving.history) {
            History$$Parcelable.write(history, parcel, flags, __org_parceler_identity);
        }
    }
}
