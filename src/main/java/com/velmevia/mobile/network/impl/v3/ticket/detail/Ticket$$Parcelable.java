/*
 * Wraps a Ticket so Android can pass it through a Parcel, writing and reading its public fields in
 * one fixed order. writeToParcel and CREATOR are the entry points. Each starts a new
 * IdentityCollection and hands it to the static write or read, which also pass it on to
 * Photo$$Parcelable for the photo array. Every object record starts with an int handle. An
 * instance already written into the same parcel is sent as that handle alone, and read returns the
 * instance it built earlier for that handle.
 */
package com.velmevia.mobile.network.impl.v3.ticket.detail;

import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class Ticket$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket>
{

    /**
     * The wrapped ticket, exactly as given to the constructor; writeToParcel writes it and
     * getParcel returns the same reference.
     */
    private com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket ticket$$0;
    /**
     * Android rebuilds the wrapper through this static CREATOR, which reads the whole ticket,
     * photos included, before wrapping it.
     */
    public static final android.os.Parcelable.Creator<com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket$$Parcelable> CREATOR = new android.os.Parcelable.Creator<com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket$$Parcelable>() {


        @Override
        public com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket$$Parcelable createFromParcel(android.os.Parcel parcel1) {
            // Each top-level read starts a fresh IdentityCollection, so handles are only shared
            // within one parcel.
            return new com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket$$Parcelable(read(parcel1, new IdentityCollection()));
        }

        @Override
        public com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket$$Parcelable[] newArray(int size) {
            return new com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket$$Parcelable[size];
        }

    }
    ;

    public Ticket$$Parcelable(com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket ticket$$2) {
        ticket$$0 = ticket$$2;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel1, int flags) {
        // A new IdentityCollection per write keeps handles numbered from scratch for each parcel.
        write(ticket$$0, parcel1, flags, new IdentityCollection());
    }

    /**
     * Writes the handle and then the fields in the order read consumes them; the parcel carries no
     * field names, so adding, removing or reordering a field here without the same change in read
     * shifts every later value.
     */
    public static void write(com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket ticket$$1, android.os.Parcel parcel1, int flags, IdentityCollection identity) {
        // getKey answers -1 for an instance not yet written into this parcel; any other value is
        // the handle it was given earlier.
        int identity$$1 = identity.getKey(ticket$$1);
        if (identity$$1 != -1) {
            parcel1 .writeInt(identity$$1);
            return;
        }
        // put registers the instance and returns its new handle, which goes first so read can tell
        // a full record from a back reference.
        parcel1 .writeInt(identity.put(ticket$$1));
        parcel1 .writeString(ticket$$1 .period);
        parcel1 .writeString(ticket$$1 .commonNotice);
        parcel1 .writeString(ticket$$1 .eTime);
        // A null array is sent as length -1, which read maps back to null, while an empty array is
        // sent as 0 and comes back empty; two photos, for example, write 2 followed by two Photo
        // records.
        if (ticket$$1 .photos == null) {
            parcel1 .writeInt(-1);
        } else {
            parcel1 .writeInt(ticket$$1 .photos.length);
            for (int i = 0; (i<ticket$$1 .photos.length); i ++) {
                // Passing the same identity collection lets a Photo already written elsewhere in
                // this parcel be sent as its handle only.
                Photo$$Parcelable.write(ticket$$1 .photos[i], parcel1, flags, identity);
            }
        }
        parcel1 .writeString(ticket$$1 .couponTypeName);
        parcel1 .writeString(ticket$$1 .notice2);
        parcel1 .writeInt(ticket$$1 .totalCnt);
        parcel1 .writeString(ticket$$1 .sDate);
        parcel1 .writeInt(ticket$$1 .price);
        parcel1 .writeInt(ticket$$1 .couponType);
        parcel1 .writeLong(ticket$$1 .couponSeq);
        parcel1 .writeLong(ticket$$1 .copSeq);
        parcel1 .writeString(ticket$$1 .eDate);
        parcel1 .writeString(ticket$$1 .sTime);
        parcel1 .writeInt(ticket$$1 .downCnt);
        parcel1 .writeString(ticket$$1 .enteringNotice);
        parcel1 .writeString(ticket$$1 .notice);
    }

    /**
     * Rebuilds a Ticket from the current parcel position, consuming exactly what write produced
     * for it.
     */
    public static com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket read(android.os.Parcel parcel1, IdentityCollection identity) {
        int identity$$3 = parcel1 .readInt();
        // A handle already in the collection marks a back reference, and no fields follow it in
        // the parcel.
        if (identity.containsKey(identity$$3)) {
            // A handle that is still only reserved belongs to an object whose record is being
            // read, so returning it would hand out an unfinished instance; the read is aborted
            // instead.
            if (identity.isReserved(identity$$3)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return ((com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket) identity.get(identity$$3));
        }
        // The slot is reserved and then filled with the empty ticket before any field is read, so
        // nested Photo reads see a filled entry rather than a reservation.
        int identity$$2 = identity.reserve();
        com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket ticket$$3;
        ticket$$3 = new com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket();
        identity.put(identity$$2, ticket$$3);
        ticket$$3 .period = parcel1 .readString();
        ticket$$3 .commonNotice = parcel1 .readString();
        ticket$$3 .eTime = parcel1 .readString();
        // Any negative length, not only -1, yields a null array.
        int i = parcel1 .readInt();
        if (i<0) {
            ticket$$3 .photos = null;
        } else {
            ticket$$3 .photos = new com.velmevia.mobile.network.impl.v3.ticket.detail.Photo[i];
            for (int i$$1 = 0; (i$$1<i); i$$1 ++) {
                ticket$$3 .photos[i$$1] = com.velmevia.mobile.network.impl.v3.ticket.detail.Photo$$Parcelable.read(parcel1, identity);
            }
        }
        ticket$$3 .couponTypeName = parcel1 .readString();
        ticket$$3 .notice2 = parcel1 .readString();
        ticket$$3 .totalCnt = parcel1 .readInt();
        ticket$$3 .sDate = parcel1 .readString();
        ticket$$3 .price = parcel1 .readInt();
        ticket$$3 .couponType = parcel1 .readInt();
        ticket$$3 .couponSeq = parcel1 .readLong();
        ticket$$3 .copSeq = parcel1 .readLong();
        ticket$$3 .eDate = parcel1 .readString();
        ticket$$3 .sTime = parcel1 .readString();
        ticket$$3 .downCnt = parcel1 .readInt();
        ticket$$3 .enteringNotice = parcel1 .readString();
        ticket$$3 .notice = parcel1 .readString();
        // Only after all fields are read is the ticket stored under the handle taken from the
        // parcel, so later back references resolve to this instance.
        identity.put(identity$$3, ticket$$3);
        return ticket$$3;
    }

    @Override
    public com.velmevia.mobile.network.impl.v3.ticket.detail.Ticket getParcel() {
        return ticket$$0;
    }

}
