package com.velmevia.mobile.network.impl.payment.history;

import android.os.Parcel;
import android.os.Parcelable;

import pe.ParcelContext;
import pe.ParcelableWrapper;

import v6.ParcelException;

/**
 * Parcelable wrapper for Help; saving, charge and payment must be read in the same order they are
 * written.
 */
public class Help$$Parcelable implements Parcelable, ParcelableWrapper<Help> {
    public static final Creator<Help$$Parcelable> CREATOR = new Creator<Help$$Parcelable>() {
        public Help$$Parcelable createFromParcel(Parcel parcel) {
            return new Help$$Parcelable(Help$$Parcelable.read(parcel, new ParcelContext()));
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
        write(this.help, parcel, flags, new ParcelContext());
    }

    public int describeContents() {
        return 0;
    }

    public Help getParcel() {
        return this.help;
    }

    /**
     * Shared instances come back through their handle, and an unfinished handle is an instance
     * loop.
     */
    public static Help read(Parcel parcel, ParcelContext __org_parceler_identity) {
        Help help;
        int handle = parcel.readInt();
        if (__org_parceler_identity.containsHandle(handle)) {
            if (__org_parceler_identity.isInProgress(handle)) {
                throw new ParcelException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.",
                        3);
            }
            help = (Help) __org_parceler_identity.getInstance(handle);
            return help;
        }
        int nextId = __org_parceler_identity.nextId();
        help = new Help();
        // Registered before the fields are read, in the same way as the other wrappers.
        __org_parceler_identity.putInstance(nextId, help);
        help.saving = parcel.readString();
        help.charge = parcel.readString();
        help.payment = parcel.readString();
        __org_parceler_identity.putInstance(handle, help);
        return help;
    }

    /**
     * The first write adds the object to the context and writes its list index, for example 0 for
     * the first object; later writes emit only that index.
     */
    public static void write(Help help, Parcel parcel, int flags, ParcelContext __org_parceler_identity) {
        int handle = __org_parceler_identity.getId(help);
        if (handle != -1) {
            parcel.writeInt(handle);
            return;
        }
        __org_parceler_identity.objects.add(help);
        parcel.writeInt(__org_parceler_identity.objects.size() - 1);
        parcel.writeString(help.saving);
        parcel.writeString(help.charge);
        parcel.writeString(help.payment);
    }
}
