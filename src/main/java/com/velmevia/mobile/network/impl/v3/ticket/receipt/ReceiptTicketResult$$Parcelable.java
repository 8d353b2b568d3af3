/*
 * Wraps a ReceiptTicketResult for passing through an Android Parcel, where its eighteen string
 * fields follow an int identity handle in one fixed order. writeToParcel and CREATOR each start a
 * new IdentityCollection and hand it to the static write or read. write sends only the handle when
 * the instance was already written into the same parcel. read returns the instance it built
 * earlier for a handle it has seen, so a shared reference survives the round trip as one object.
 */
package com.velmevia.mobile.network.impl.v3.ticket.receipt;

import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class ReceiptTicketResult$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult>
{

    /**
     * The wrapped receipt as passed to the constructor; getParcel returns the same reference.
     */
    private com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult receiptTicketResult$$0;
    /**
     * Android calls createFromParcel on this CREATOR to rebuild the wrapper.
     */
    public static final android.os.Parcelable.Creator<com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult$$Parcelable>() {


        @Override
        public com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult$$Parcelable createFromParcel(android.os.Parcel parcel1) {
            // Each top-level read uses a fresh IdentityCollection, so handles never match across
            // parcels.
            return new com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult$$Parcelable(read(parcel1, new IdentityCollection()));
        }

        @Override
        public com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult$$Parcelable[] newArray(int size) {
            return new com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult$$Parcelable[size] ;
        }

    }
    ;

    public ReceiptTicketResult$$Parcelable(com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult receiptTicketResult$$2) {
        receiptTicketResult$$0 = receiptTicketResult$$2;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the flag mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel1, int flags) {
        // Handles are numbered afresh for each parcel because the collection is new on every call.
        write(receiptTicketResult$$0, parcel1, flags, new IdentityCollection());
    }

    /**
     * Emits the handle and then eighteen strings; since the parcel carries no field names, any
     * change to this sequence must be mirrored in read.
     */
    public static void write(com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult receiptTicketResult$$1, android.os.Parcel parcel1, int flags, IdentityCollection identity) {
        // -1 means this instance has not yet been written into the current parcel.
        int identity$$1 = identity.getKey(receiptTicketResult$$1);
        if (identity$$1 != -1) {
            parcel1 .writeInt(identity$$1);
            return;
        }
        // put records the instance and returns the handle that later writes of the same instance
        // will reuse.
        parcel1 .writeInt(identity.put(receiptTicketResult$$1));
        // Amounts such as totalPrice, price and couponPrice travel as strings, so their text is
        // passed through unchanged.
        parcel1 .writeString(receiptTicketResult$$1 .cardName);
        parcel1 .writeString(receiptTicketResult$$1 .totalPrice);
        parcel1 .writeString(receiptTicketResult$$1 .usageBeginDate);
        parcel1 .writeString(receiptTicketResult$$1 .carNum);
        parcel1 .writeString(receiptTicketResult$$1 .receiptSeq);
        parcel1 .writeString(receiptTicketResult$$1 .userName);
        parcel1 .writeString(receiptTicketResult$$1 .usageEndDate);
        parcel1 .writeString(receiptTicketResult$$1 .point);
        parcel1 .writeString(receiptTicketResult$$1 .paymentType);
        parcel1 .writeString(receiptTicketResult$$1 .cardNum);
        parcel1 .writeString(receiptTicketResult$$1 .phone);
        parcel1 .writeString(receiptTicketResult$$1 .price);
        parcel1 .writeString(receiptTicketResult$$1 .parkinglotName);
        parcel1 .writeString(receiptTicketResult$$1 .couponPrice);
        parcel1 .writeString(receiptTicketResult$$1 .parkingSeq);
        parcel1 .writeString(receiptTicketResult$$1 .paymentDate);
        parcel1 .writeString(receiptTicketResult$$1 .email);
        parcel1 .writeString(receiptTicketResult$$1 .ticketName);
    }

    /**
     * Reads the handle and then, for a new handle, all eighteen strings in write's order.
     */
    public static com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult read(android.os.Parcel parcel1, IdentityCollection identity) {
        int identity$$3 = parcel1 .readInt();
        if (identity.containsKey(identity$$3)) {
            // A reserved handle names an object whose record has not finished reading; returning
            // it would expose a half-built receipt, so reading stops with an exception.
            if (identity.isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult) identity.get(identity$$3));
        }
        // Filling the reserved slot at once with the new instance means any lookup of that slot
        // finds a complete entry, not a reservation.
        int identity$$2 = identity.reserve();
        com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult receiptTicketResult$$3;
        receiptTicketResult$$3 = new com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult();
        identity.put(identity$$2, receiptTicketResult$$3);
        receiptTicketResult$$3 .cardName = parcel1 .readString();
        receiptTicketResult$$3 .totalPrice = parcel1 .readString();
        receiptTicketResult$$3 .usageBeginDate = parcel1 .readString();
        receiptTicketResult$$3 .carNum = parcel1 .readString();
        receiptTicketResult$$3 .receiptSeq = parcel1 .readString();
        receiptTicketResult$$3 .userName = parcel1 .readString();
        receiptTicketResult$$3 .usageEndDate = parcel1 .readString();
        receiptTicketResult$$3 .point = parcel1 .readString();
        receiptTicketResult$$3 .paymentType = parcel1 .readString();
        receiptTicketResult$$3 .cardNum = parcel1 .readString();
        receiptTicketResult$$3 .phone = parcel1 .readString();
        receiptTicketResult$$3 .price = parcel1 .readString();
        receiptTicketResult$$3 .parkinglotName = parcel1 .readString();
        receiptTicketResult$$3 .couponPrice = parcel1 .readString();
        receiptTicketResult$$3 .parkingSeq = parcel1 .readString();
        receiptTicketResult$$3 .paymentDate = parcel1 .readString();
        receiptTicketResult$$3 .email = parcel1 .readString();
        receiptTicketResult$$3 .ticketName = parcel1 .readString();
        // Storing the receipt under the parcel's handle lets any later record with that handle
        // resolve to this object.
        identity.put(identity$$3, receiptTicketResult$$3);
        return receiptTicketResult$$3;
    }

    @Override
    public com.velmevia.mobile.network.impl.v3.ticket.receipt.ReceiptTicketResult getParcel() {
        return receiptTicketResult$$0;
    }

}
