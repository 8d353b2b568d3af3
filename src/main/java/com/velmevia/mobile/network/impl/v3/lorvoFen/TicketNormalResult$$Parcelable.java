/*
 * Wraps a TicketNormalResult so Android can carry it in a Parcel, using Parceler's
 * IdentityCollection to number each object that passes through. write emits the object's index and
 * then its parkinglot and ticket through the PurchasedParkinglot and LorvoFen writers. read takes
 * the same index and fields back in the same order and rebuilds the object. Each top-level call
 * makes one IdentityCollection, in writeToParcel or in CREATOR, and hands it down so nested
 * writers and readers share one numbering table. A change to the field order in write must be made
 * in read too, or later fields are read from the wrong bytes.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class TicketNormalResult$$Parcelable implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.v3.lorvoFen.TicketNormalResult> {
    private TicketNormalResult ticketNormalResult;

    public TicketNormalResult$$Parcelable(TicketNormalResult wrapped) {
        ticketNormalResult = wrapped;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(ticketNormalResult, parcel, flags, new IdentityCollection());
    }

    /**
     * If parcelContext already holds this object, only its index is written, so a repeated
     * reference costs a single int. A new object gets the next index from put, and its fields
     * follow that index.
     */
    public static void write(TicketNormalResult value, Parcel parcel, int flags, IdentityCollection parcelContext) {
        int index = parcelContext.getKey(value);
        if (index != -1) {
            parcel.writeInt(index);
        } else {
            parcel.writeInt(parcelContext.put(value));
            // The same parcelContext is passed down so the nested records are numbered in the
            // table this object is in.
            PurchasedParkinglot$$Parcelable.write(value.parkinglot, parcel, flags, parcelContext);
            LorvoFen$$Parcelable.write(value.ticket, parcel, flags, parcelContext);
        }
    }

    public int describeContents() {
        return 0;
    }

    public TicketNormalResult getParcel() {
        return ticketNormalResult;
    }

    public static final Parcelable.Creator<TicketNormalResult$$Parcelable> CREATOR = new Parcelable.Creator<TicketNormalResult$$Parcelable>() {
        public TicketNormalResult$$Parcelable createFromParcel(Parcel parcel) {
            return new TicketNormalResult$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public TicketNormalResult$$Parcelable[] newArray(int size) {
            return new TicketNormalResult$$Parcelable[size];
        }
    };

    /**
     * Reads the index first, and a finished entry for it returns the stored instance. Otherwise a
     * handle is reserved and a new instance is filled in the order write used: parkinglot, then
     * ticket.
     */
    public static TicketNormalResult read(Parcel parcel, IdentityCollection parcelContext) {
        int index = parcel.readInt();
        if (parcelContext.containsKey(index)) {
            // A handle that is still in progress means the object is being rebuilt by an outer
            // call and cannot be returned yet, so reading stops with a ParcelerRuntimeException.
            if (parcelContext.isReserved(index)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (TicketNormalResult) parcelContext.get(index);
        }
        int handle = parcelContext.reserve();
        TicketNormalResult value = new TicketNormalResult();
        parcelContext.put(handle, value);
        value.parkinglot = PurchasedParkinglot$$Parcelable.read(parcel, parcelContext);
        value.ticket = LorvoFen$$Parcelable.read(parcel, parcelContext);
        // The finished instance is stored under the index read from the parcel, so a later
        // reference to that index returns this object.
        parcelContext.put(index, value);
        return value;
    }
}
