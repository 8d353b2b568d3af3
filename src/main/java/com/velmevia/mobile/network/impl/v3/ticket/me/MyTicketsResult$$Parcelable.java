/*
 * Wraps a MyTicketsResult so it can cross an Android Parcel, writing its thirteen string fields
 * after an identity handle and reading them back in that same order. writeToParcel and CREATOR
 * each create a new IdentityCollection and pass it to the static write and read. Those two are
 * public, so callers can also share one collection across a larger object graph. An instance met
 * again within the same parcel is written as its handle alone and read back as the same object.
 */
package com.velmevia.mobile.network.impl.v3.ticket.me;

import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class MyTicketsResult$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult>
{

    /**
     * The wrapped result; writeToParcel writes it and getParcel returns it unchanged.
     */
    private com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult myTicketsResult$$0;
    /**
     * Static CREATOR through which Android rebuilds the wrapper from a parcel.
     */
    public static final android.os.Parcelable.Creator<com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult$$Parcelable>() {


        @Override
        public com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult$$Parcelable createFromParcel(android.os.Parcel parcel1) {
            // A new IdentityCollection per top-level read keeps handles local to one parcel.
            return new com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult$$Parcelable(read(parcel1, new IdentityCollection()));
        }

        @Override
        public com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult$$Parcelable[] newArray(int size) {
            return new com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult$$Parcelable[size] ;
        }

    }
    ;

    public MyTicketsResult$$Parcelable(com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult myTicketsResult$$2) {
        myTicketsResult$$0 = myTicketsResult$$2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel1, int flags) {
        // A fresh identity collection makes handles start over for each parcel written.
        write(myTicketsResult$$0, parcel1, flags, new IdentityCollection());
    }

    /**
     * Every field here, including price and the sequence numbers, is a String, so each goes
     * through writeString and a null value stays null.
     */
    public static void write(com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult myTicketsResult$$1, android.os.Parcel parcel1, int flags, IdentityCollection identity) {
        int identity$$1 = identity.getKey(myTicketsResult$$1);
        if (identity$$1 != -1) {
            parcel1 .writeInt(identity$$1);
            return;
        }
        // The new handle precedes the fields, and read relies on this first int to choose between
        // a full record and a back reference.
        parcel1 .writeInt(identity.put(myTicketsResult$$1));
        parcel1 .writeString(myTicketsResult$$1 .img);
        parcel1 .writeString(myTicketsResult$$1 .eTime);
        parcel1 .writeString(myTicketsResult$$1 .couponTypeName);
        parcel1 .writeString(myTicketsResult$$1 .couSeq);
        parcel1 .writeString(myTicketsResult$$1 .sDate);
        parcel1 .writeString(myTicketsResult$$1 .couponType);
        parcel1 .writeString(myTicketsResult$$1 .price);
        parcel1 .writeString(myTicketsResult$$1 .name);
        parcel1 .writeString(myTicketsResult$$1 .couponSeq);
        parcel1 .writeString(myTicketsResult$$1 .copSeq);
        parcel1 .writeString(myTicketsResult$$1 .eDate);
        parcel1 .writeString(myTicketsResult$$1 .sTime);
        parcel1 .writeString(myTicketsResult$$1 .status);
    }

    public static com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult read(android.os.Parcel parcel1, IdentityCollection identity) {
        int identity$$3 = parcel1 .readInt();
        // A known handle is a back reference, and no fields follow it.
        if (identity.containsKey(identity$$3)) {
            if (identity.isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult) identity.get(identity$$3));
        }
        // The reserved slot is filled with the empty instance before its fields are read.
        int identity$$2 = identity.reserve();
        com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult myTicketsResult$$3;
        myTicketsResult$$3 = new com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult();
        identity.put(identity$$2, myTicketsResult$$3);
        // Fields are read in exactly the order write emits them; any mismatch would assign each
        // string to the wrong field.
        myTicketsResult$$3 .img = parcel1 .readString();
        myTicketsResult$$3 .eTime = parcel1 .readString();
        myTicketsResult$$3 .couponTypeName = parcel1 .readString();
        myTicketsResult$$3 .couSeq = parcel1 .readString();
        myTicketsResult$$3 .sDate = parcel1 .readString();
        myTicketsResult$$3 .couponType = parcel1 .readString();
        myTicketsResult$$3 .price = parcel1 .readString();
        myTicketsResult$$3 .name = parcel1 .readString();
        myTicketsResult$$3 .couponSeq = parcel1 .readString();
        myTicketsResult$$3 .copSeq = parcel1 .readString();
        myTicketsResult$$3 .eDate = parcel1 .readString();
        myTicketsResult$$3 .sTime = parcel1 .readString();
        myTicketsResult$$3 .status = parcel1 .readString();
        // Registering the instance under the handle from the parcel lets later back references in
        // this parcel return it.
        identity.put(identity$$3, myTicketsResult$$3);
        return myTicketsResult$$3;
    }

    @Override
    public com.velmevia.mobile.network.impl.v3.ticket.me.MyTicketsResult getParcel() {
        return myTicketsResult$$0;
    }

}
