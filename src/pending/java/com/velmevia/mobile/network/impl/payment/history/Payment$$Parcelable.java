/*
 * Moves a Payment between Parcels for Parceler: an int handle, the totalPrice, phone, naverpay and
 * bill strings in that order, then the History list as a count plus one History$$Parcelable record
 * per entry. read and write must keep this exact order, since the Parcel has no field names and a
 * mismatch shifts every later value. Both share one IdentityCollection with the nested History
 * calls, so repeated objects resolve to one instance.
 */
package com.velmevia.mobile.network.impl.payment.history;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class Payment$$Parcelable implements Parcelable, ParcelWrapper<Payment> {
    public static final Creator<Payment$$Parcelable> CREATOR = new Creator<Payment$$Parcelable>() {
        public Payment$$Parcelable createFromParcel(Parcel parcel) {
            return new Payment$$Parcelable(Payment$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Payment$$Parcelable[] newArray(int size) {
            return new Payment$$Parcelable[size];
        }
    };
    private Payment payment;

    public Payment$$Parcelable(Payment payment) {
        this.payment = payment;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.payment, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public Payment getParcel() {
        return this.payment;
    }

    public static Payment read(Parcel parcel, IdentityCollection __org_parceler_identity) {
        Payment payment;
        // The first int is the handle; if the collection already maps it, the earlier instance is
        // returned without reading any fields, because write put only the handle for a repeated
        // object.
        int handle = parcel.readInt();
        if (__org_parceler_identity.containsKey(handle)) {
            if (__org_parceler_identity.isReserved(handle)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            payment = (Payment) __org_parceler_identity.get(handle);
            return payment;
        }
        int nextId = __org_parceler_identity.reserve();
        payment = new Payment();
        __org_parceler_identity.put(nextId, payment);
        payment.totalPrice = parcel.readString();
        payment.phone = parcel.readString();
        payment.naverpay = parcel.readString();
        payment.bill = parcel.readString();
        // A negative count means the list was null when written; for example -1 gives null, 0 an
        // empty list and 3 three History entries.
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
        payment.history = list;
        __org_parceler_identity.put(handle, payment);
        return payment;
    }

    public static void write(Payment payment, Parcel parcel, int flags, IdentityCollection __org_parceler_identity) {
        // getKey returns -1 only for an object not yet seen in this write pass.
        int handle = __org_parceler_identity.getKey(payment);
        if (handle != -1) {
            parcel.writeInt(handle);
            return;
        }
        parcel.writeInt(__org_parceler_identity.put(payment));
        parcel.writeString(payment.totalPrice);
        parcel.writeString(payment.phone);
        parcel.writeString(payment.naverpay);
        parcel.writeString(payment.bill);
        // Writing -1 for a null list and returning keeps null apart from an empty list, which
        // writes 0.
        if (payment.history == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(payment.history.size());
        for (History history : payment.history) {
            History$$Parcelable.write(history, parcel, flags, __org_parceler_identity);
        }
    }
}
