/*
 * Moves a MyTicket through an Android Parcel. writeToParcel opens a fresh IdentityCollection and
 * calls write, which emits the ticket's key followed by all 22 fields in a fixed order that
 * differs from the class's declaration order. read, reached through CREATOR, consumes them in that
 * same order. A field added, removed or moved on one side must be matched on the other, or every
 * later value is misread. A ticket already seen in the same context is written, and returned by
 * read, as its key alone.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class MyTicket$$Parcelable implements Parcelable, ParcelWrapper<MyTicket> {

    /**
     * Android calls this to rebuild the wrapper from a parcel and to allocate typed arrays of it.
     */
    public static final Parcelable.Creator<MyTicket$$Parcelable> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new MyTicket$$Parcelable(MyTicket$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Object[] newArray(int size) {
            return new MyTicket$$Parcelable[size];
        }
    };

    private MyTicket myTicket;

    public MyTicket$$Parcelable(MyTicket myTicket) {
        this.myTicket = myTicket;
    }

    public static MyTicket read(Parcel parcel, IdentityCollection context) {
        int identity = parcel.readInt();
        // a known identity refers to an instance already read from this parcel
        if (context.containsKey(identity)) {
            if (context.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MyTicket) context.get(identity);
        }
        // The ticket is registered under a reserved key before any field is read; an identity
        // still marked reserved makes read throw ParcelerRuntimeException instead of returning a
        // half-built ticket.
        int reservation = context.reserve();
        MyTicket ticket = new MyTicket();
        context.put(reservation, ticket);
        ticket.usageStartTime = parcel.readString();
        ticket.usageFinishDateTime = parcel.readString();
        ticket.refundProcessingDate = parcel.readString();
        ticket.usageStartDate = parcel.readString();
        ticket.carNum = parcel.readString();
        ticket.usageStartDateTime = parcel.readString();
        ticket.refundRegDate = parcel.readString();
        ticket.type = parcel.readString();
        ticket.usageFinishDate = parcel.readString();
        // couSeq is a long sitting among the strings; reading it with any other method here would
        // shift every later field.
        ticket.couSeq = parcel.readLong();
        ticket.parkinglotName = parcel.readString();
        ticket.usageFinishTime = parcel.readString();
        // Example: 1 reads back as true, while 0 or any other int reads as false.
        ticket.refundRegistered = parcel.readInt() == 1;
        // The next six values follow write exactly: parkingStatus, cmouStatus and then copSeq,
        // paymentSeq and parkingSeq as longs, then couStatus.
        ticket.parkingStatus = parcel.readInt();
        ticket.cmouStatus = parcel.readInt();
        ticket.copSeq = parcel.readLong();
        ticket.paymentSeq = parcel.readLong();
        ticket.parkingSeq = parcel.readLong();
        ticket.couStatus = parcel.readInt();
        ticket.ticketName = parcel.readString();
        ticket.updatedAt = parcel.readString();
        ticket.statusCode = parcel.readString();
        // Storing the finished ticket under the identity read from the parcel lets later
        // references to that key resolve to it.
        context.put(identity, ticket);
        return ticket;
    }

    public static void write(MyTicket ticket, Parcel parcel, int flags, IdentityCollection context) {
        // getKey gives -1 when this ticket has not yet been written in this context.
        int key = context.getKey(ticket);
        if (key != -1) {
            // already written: only its identity is stored
            parcel.writeInt(key);
        } else {
            // put records the ticket and returns its new key, which is written before the fields
            // so read can match it.
            parcel.writeInt(context.put(ticket));
            parcel.writeString(ticket.usageStartTime);
            parcel.writeString(ticket.usageFinishDateTime);
            parcel.writeString(ticket.refundProcessingDate);
            parcel.writeString(ticket.usageStartDate);
            parcel.writeString(ticket.carNum);
            parcel.writeString(ticket.usageStartDateTime);
            parcel.writeString(ticket.refundRegDate);
            parcel.writeString(ticket.type);
            parcel.writeString(ticket.usageFinishDate);
            parcel.writeLong(ticket.couSeq);
            parcel.writeString(ticket.parkinglotName);
            parcel.writeString(ticket.usageFinishTime);
            // true is written as 1 and false as 0, the values read tests for.
            parcel.writeInt(ticket.refundRegistered ? 1 : 0);
            parcel.writeInt(ticket.parkingStatus);
            parcel.writeInt(ticket.cmouStatus);
            parcel.writeLong(ticket.copSeq);
            parcel.writeLong(ticket.paymentSeq);
            parcel.writeLong(ticket.parkingSeq);
            parcel.writeInt(ticket.couStatus);
            parcel.writeString(ticket.ticketName);
            parcel.writeString(ticket.updatedAt);
            parcel.writeString(ticket.statusCode);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh collection per call keeps keys local to this one top-level write.
        write(myTicket, parcel, flags, new IdentityCollection());
    }

    @Override
    public MyTicket getParcel() {
        return myTicket;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
