/*
 * Moves a TicketV3 across an Android Parcel using Parceler's identity tracking. The static write
 * emits an int identity key, followed by the ticket's fields in a fixed order the first time an
 * instance is seen. The static read consumes that same order, so the two must change together. A
 * key seen earlier yields the instance already rebuilt. Both methods take the collection as a
 * parameter, so one collection can span several objects.
 */
package com.velmevia.mobile.network.impl.v3.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class TicketV3$$Parcelable implements Parcelable, ParcelWrapper<TicketV3> {
    private TicketV3 ticketV3$$0;
    /**
     * Android finds this static field by name to rebuild the wrapper. Each rebuild gets its own
     * IdentityCollection, so keys never carry over between parcels.
     */
    public static final Parcelable.Creator<TicketV3$$Parcelable> CREATOR = new Parcelable.Creator<TicketV3$$Parcelable>() {
        public TicketV3$$Parcelable createFromParcel(Parcel parcel) {
            return new TicketV3$$Parcelable(TicketV3$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public TicketV3$$Parcelable[] newArray(int size) {
            return new TicketV3$$Parcelable[size];
        }
    };

    public TicketV3$$Parcelable(TicketV3 ticket) {
        this.ticketV3$$0 = ticket;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        TicketV3$$Parcelable.write(this.ticketV3$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(TicketV3 ticket, Parcel parcel, int flags, IdentityCollection identityMap)
    {
        // value first holds the key already given to this ticket, or -1 if this collection has not
        // seen it.
        int value = identityMap.getKey(ticket);
        if (value == -1) {
            parcel.writeInt(identityMap.put(ticket));
            parcel.writeString(ticket.couponTypeName);
            parcel.writeString(ticket.couponName);
            // value is reused as the 0/1 encoding of the boolean, because the key has already been
            // written.
            if (ticket.isOpen) {
                value = 1;
            } else {
                value = 0;
            }
            parcel.writeInt(value);
            parcel.writeInt(ticket.couponTypeGroup);
            parcel.writeInt(ticket.price);
            parcel.writeString(ticket.usingTimeLabel);
            if (ticket.isSoldOut) {
                value = 1;
            } else {
                value = 0;
            }
            parcel.writeInt(value);
            parcel.writeLong(ticket.couponSeq);
            parcel.writeLong(ticket.couponTypeSeq);
            parcel.writeLong(ticket.copSeq);
            parcel.writeString(ticket.usingDateLabel);
            parcel.writeString(ticket.nextTimeLabel);
        } else {
            // already written: only its identity key is stored
            parcel.writeInt(value);
        }
    }

    public TicketV3 getParcel() {
        return this.ticketV3$$0;
    }

    public static TicketV3 read(Parcel parcel, IdentityCollection identityMap) {
        TicketV3 ticket;
        int identity = parcel.readInt();
        // A key that is not yet in the collection means the fields follow in the stream. Otherwise
        // the ticket was written earlier under this key.
        if (!identityMap.containsKey(identity)) {
            // The new object is registered under a reserved key before its fields are read, so a
            // reference back to it during reading resolves to this instance.
            int reservation = identityMap.reserve();
            ticket = new TicketV3();
            identityMap.put(reservation, ticket);
            ticket.couponTypeName = parcel.readString();
            ticket.couponName = parcel.readString();
            // Only 1 restores true, and 0 or any other int gives false.
            if (parcel.readInt() != 1) {
                ticket.isOpen = false;
            } else {
                ticket.isOpen = true;
            }
            ticket.couponTypeGroup = parcel.readInt();
            ticket.price = parcel.readInt();
            ticket.usingTimeLabel = parcel.readString();
            if (parcel.readInt() != 1) {
                ticket.isSoldOut = false;
            } else {
                ticket.isSoldOut = true;
            }
            ticket.couponSeq = parcel.readLong();
            ticket.couponTypeSeq = parcel.readLong();
            ticket.copSeq = parcel.readLong();
            ticket.usingDateLabel = parcel.readString();
            ticket.nextTimeLabel = parcel.readString();
            // Stores the ticket under the key read from the stream, so a later repeat of that key
            // returns this same object.
            identityMap.put(identity, ticket);
            return ticket;
        } else {
            // A key that is still only reserved names an object not yet built, so reading stops
            // with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                ticket = (TicketV3) identityMap.get(identity);
                return ticket;
            }
        }
    }
}
