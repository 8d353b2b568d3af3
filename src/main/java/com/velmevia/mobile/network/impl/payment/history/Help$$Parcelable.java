/*
 * Moves a Help between Parcels for Parceler: writeToParcel passes the wrapped Help to write and
 * CREATOR rebuilds one through read, each with its own fresh IdentityCollection. The record is an
 * int handle followed by the saving, charge and payment strings in that order.
 * PaymentRecord$$Parcelable also calls read and write directly with its shared collection, so any
 * change to the order must be made in both methods.
 */
package com.velmevia.mobile.network.impl.payment.history;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class Help$$Parcelable implements Parcelable, ParcelWrapper<Help> {
    public static final Creator<Help$$Parcelable> CREATOR = new Creator<Help$$Parcelable>() {
        public Help$$Parcelable createFromParcel(Parcel parcel) {
            return new Help$$Parcelable(Help$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Help$$Parcelable[] newArray(int size) {
            return new Help$$Parcelable[size];
        }
    };
    private Help help;

    public Help$$Parcelable(Help help) {
        this.help = help;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.help, parcel, flags, new IdentityCollection());
    }

    public int describeContents() {
        return 0;
    }

    public Help getParcel() {
        return this.help;
    }

    public static Help read(Parcel parcel, IdentityCollection __org_parceler_identity) {
        Help help;
        int handle = parcel.readInt();
        if (__org_parceler_identity.containsKey(handle)) {
            // A handle that is known but still reserved means deserialization reached an object
            // that is not finished building, so reading stops with an exception rather than
            // returning a half-built Help.
            if (__org_parceler_identity.isReserved(handle)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            help = (Help) __org_parceler_identity.get(handle);
            return help;
        }
        int nextId = __org_parceler_identity.reserve();
        help = new Help();
        __org_parceler_identity.put(nextId, help);
        help.saving = parcel.readString();
        help.charge = parcel.readString();
        help.payment = parcel.readString();
        __org_parceler_identity.put(handle, help);
        return help;
    }

    public static void write(Help help, Parcel parcel, int flags, IdentityCollection __org_parceler_identity) {
        int handle = __org_parceler_identity.getKey(help);
        if (handle != -1) {
            parcel.writeInt(handle);
            return;
        }
        // put assigns and returns a fresh handle, which read later uses to look the instance up.
        parcel.writeInt(__org_parceler_identity.put(help));
        parcel.writeString(help.saving);
        parcel.writeString(help.charge);
        parcel.writeString(help.payment);
    }
}
