/*
 * Wraps a SendReceiptResult for passing through an Android Parcel. The class has no fields, so a
 * record is a single int handle. write sends a new handle for an instance not yet seen in this
 * parcel and the earlier handle otherwise. read either returns the instance already built for a
 * known handle or creates an empty one. writeToParcel and CREATOR each start a fresh
 * IdentityCollection before calling the static write and read.
 */
package com.velmevia.mobile.network.impl.v3.ticket.email;

import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class SendReceiptResult$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult>
{

    private com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult sendReceiptResult$$0;
    public static final android.os.Parcelable.Creator<com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult$$Parcelable>() {


        @Override
        public com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult$$Parcelable createFromParcel(android.os.Parcel parcel1) {
            // Each top-level read uses its own IdentityCollection, so handles from other parcels
            // never match.
            return new com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult$$Parcelable(read(parcel1, new IdentityCollection()));
        }

        @Override
        public com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult$$Parcelable[] newArray(int size) {
            return new com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult$$Parcelable[size] ;
        }

    }
    ;

    public SendReceiptResult$$Parcelable(com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult sendReceiptResult$$2) {
        sendReceiptResult$$0 = sendReceiptResult$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel1, int flags) {
        // A fresh IdentityCollection per write numbers handles from scratch for this parcel.
        write(sendReceiptResult$$0, parcel1, flags, new IdentityCollection());
    }

    public static void write(com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult sendReceiptResult$$1, android.os.Parcel parcel1, int flags, IdentityCollection identity) {
        // -1 marks an instance not yet written into this parcel.
        int identity$$1 = identity.getKey(sendReceiptResult$$1);
        if (identity$$1 != -1) {
            parcel1 .writeInt(identity$$1);
            return;
        }
        // The handle is the whole record; any fields added to SendReceiptResult would have to be
        // written after it and read back in the same order.
        parcel1 .writeInt(identity.put(sendReceiptResult$$1));
    }

    public static com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult read(android.os.Parcel parcel1, IdentityCollection identity) {
        int identity$$3 = parcel1 .readInt();
        if (identity.containsKey(identity$$3)) {
            // A handle that is still only reserved would mean returning an object still being
            // built, so deserialization stops here.
            if (identity.isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult) identity.get(identity$$3));
        }
        // Reserves a slot and fills it with the new empty instance, then also stores it under the
        // handle read from the parcel so later back references in the same parcel return it.
        int identity$$2 = identity.reserve();
        com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult sendReceiptResult$$3 = new com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult();
        identity.put(identity$$2, sendReceiptResult$$3);
        identity.put(identity$$3, sendReceiptResult$$3);
        return sendReceiptResult$$3;
    }

    @Override
    public com.velmevia.mobile.network.impl.v3.ticket.email.SendReceiptResult getParcel() {
        return sendReceiptResult$$0;
    }

}
