/*
 * Flattens a Ticket's 24 public fields into a Parcel and rebuilds them. It uses the same id scheme
 * as the other wrappers, so a Ticket reached twice under one IdentityCollection is sent only once.
 * write and read walk the fields in one fixed sequence with matching types: 15 strings, 4 longs
 * and 5 ints. The static methods serve MyTicketDetailResult$$Parcelable with its shared
 * collection, while writeToParcel and CREATOR each use a fresh one for a standalone Ticket.
 */
package com.velmevia.mobile.network.impl.v3.ticket.myticketdetail;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class Ticket$$Parcelable implements Parcelable, ParcelWrapper<Ticket> {

    private Ticket ticket;

    public Ticket$$Parcelable(Ticket ticket) {

        this.ticket = ticket;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public Ticket getParcel() {

        return ticket;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        write(ticket, dest, flags, new IdentityCollection());
    }

    public static void write(Ticket ticket, Parcel dest, int flags, IdentityCollection context) {

        // A value of -1 means this Ticket has not been written under the current collection.
        int __ticketId = context.getKey(ticket);

        // When the Ticket was already written, only its id goes out, and the reader resolves that
        // id to the instance it built earlier.
        if (__ticketId != -1) {
            dest.writeInt(__ticketId);
        } else {
            // The id precedes the fields so the reader can register the Ticket before filling it
            // in.
            dest.writeInt(context.put(ticket));

            // The sequence below is the wire format, and read must consume it in the same order
            // with the same types; a new field has to be added at the same position on both sides.
            dest.writeString(ticket.period);
            dest.writeString(ticket.commonNotice);
            dest.writeString(ticket.eTime);
            dest.writeString(ticket.carNum);
            dest.writeString(ticket.usageEndTime);
            // receiptSeq is a long, and reading it with readInt would take only 4 of its 8 bytes
            // and misalign every field after it.
            dest.writeLong(ticket.receiptSeq);
            dest.writeString(ticket.couponTypeName);
            dest.writeInt(ticket.totalCnt);
            dest.writeString(ticket.usageDate);
            dest.writeString(ticket.usageBeginTime);
            dest.writeLong(ticket.couSeq);
            dest.writeString(ticket.sDate);
            dest.writeInt(ticket.price);
            dest.writeInt(ticket.couponType);
            dest.writeString(ticket.predictBeginTime);
            dest.writeString(ticket.predictEndTime);
            dest.writeLong(ticket.couponSeq);
            dest.writeLong(ticket.copSeq);
            dest.writeString(ticket.eDate);
            dest.writeString(ticket.sTime);
            dest.writeInt(ticket.downCnt);
            dest.writeString(ticket.enteringNotice);
            dest.writeString(ticket.notice);
            dest.writeInt(ticket.status);
        }
    }

    public static Ticket read(Parcel in, IdentityCollection context) {

        int __ticketId = in.readInt();

        // A known id is an earlier Ticket; if it is still reserved, that Ticket is
        // mid-construction and cannot be returned.
        if (context.containsKey(__ticketId)) {
            if (context.isReserved(__ticketId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Ticket) context.get(__ticketId);
        }

        // The slot is reserved before any field is read, so the numbering stays aligned with the
        // writer's, which assigned the id before the fields.
        final int __ticketPlaceholderId = context.reserve();
        final Ticket ticketReused = new Ticket();
        context.put(__ticketPlaceholderId, ticketReused);

        // The reads below mirror write one for one; the int, long and String calls must line up
        // with the field types written there.
        ticketReused.period = in.readString();
        ticketReused.commonNotice = in.readString();
        ticketReused.eTime = in.readString();
        ticketReused.carNum = in.readString();
        ticketReused.usageEndTime = in.readString();
        ticketReused.receiptSeq = in.readLong();
        ticketReused.couponTypeName = in.readString();
        ticketReused.totalCnt = in.readInt();
        ticketReused.usageDate = in.readString();
        ticketReused.usageBeginTime = in.readString();
        ticketReused.couSeq = in.readLong();
        ticketReused.sDate = in.readString();
        ticketReused.price = in.readInt();
        ticketReused.couponType = in.readInt();
        ticketReused.predictBeginTime = in.readString();
        ticketReused.predictEndTime = in.readString();
        ticketReused.couponSeq = in.readLong();
        ticketReused.copSeq = in.readLong();
        ticketReused.eDate = in.readString();
        ticketReused.sTime = in.readString();
        ticketReused.downCnt = in.readInt();
        ticketReused.enteringNotice = in.readString();
        ticketReused.notice = in.readString();
        ticketReused.status = in.readInt();

        // The real id replaces the placeholder with the completed Ticket for later
        // back-references.
        context.put(__ticketId, ticketReused);
        return ticketReused;
    }

    public static final Creator<Ticket$$Parcelable> CREATOR = new Creator<Ticket$$Parcelable>() {
        public Ticket$$Parcelable createFromParcel(Parcel source) {
            // A fresh collection matches the one writeToParcel starts with.
            return new Ticket$$Parcelable(Ticket$$Parcelable.read(source, new IdentityCollection()));
        }

        public Ticket$$Parcelable[] newArray(int size) {
            return new Ticket$$Parcelable[size];
        }
    };
}
