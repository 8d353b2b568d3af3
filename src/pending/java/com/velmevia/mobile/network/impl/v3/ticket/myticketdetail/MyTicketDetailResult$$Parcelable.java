/*
 * Carries a MyTicketDetailResult through a Parcel by writing its own id and then handing off to
 * Parkinglot$$Parcelable and Ticket$$Parcelable, in that order, all on one IdentityCollection.
 * Because the collection is shared, ids are numbered across the whole tree, and an object reached
 * twice is written once and restored as a single instance. read mirrors write step for step.
 * Reordering either side would throw every later value in the parcel out of step.
 */
package com.velmevia.mobile.network.impl.v3.ticket.myticketdetail;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class MyTicketDetailResult$$Parcelable implements Parcelable, ParcelWrapper<MyTicketDetailResult> {

    private MyTicketDetailResult myTicketDetailResult;

    public MyTicketDetailResult$$Parcelable(MyTicketDetailResult myTicketDetailResult) {

        this.myTicketDetailResult = myTicketDetailResult;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public MyTicketDetailResult getParcel() {

        return myTicketDetailResult;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        write(myTicketDetailResult, dest, flags, new IdentityCollection());
    }

    public static void write(MyTicketDetailResult myTicketDetailResult, Parcel dest, int flags, IdentityCollection context) {

        // A result of -1 means this object is new to the collection; any other value is the id it
        // was given earlier.
        int __myTicketDetailResultId = context.getKey(myTicketDetailResult);

        if (__myTicketDetailResultId != -1) {
            dest.writeInt(__myTicketDetailResultId);
        } else {
            // The outer id is written before the children's ids, so on reading the outer object is
            // registered before its children take further slots.
            dest.writeInt(context.put(myTicketDetailResult));

            // Each nested write emits the child's own id and then its fields, or only the id if
            // that child was already written in this collection.
            Parkinglot$$Parcelable.write(myTicketDetailResult.parkinglot, dest, flags, context);
            Ticket$$Parcelable.write(myTicketDetailResult.ticket, dest, flags, context);
        }
    }

    public static MyTicketDetailResult read(Parcel in, IdentityCollection context) {

        int __myTicketDetailResultId = in.readInt();

        if (context.containsKey(__myTicketDetailResultId)) {
            if (context.isReserved(__myTicketDetailResultId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MyTicketDetailResult) context.get(__myTicketDetailResultId);
        }

        // The placeholder is registered before the nested reads, which claim their own slots;
        // registering it afterwards would shift the numbering against the writer.
        final int __myTicketDetailResultPlaceholderId = context.reserve();
        final MyTicketDetailResult myTicketDetailResultReused = new MyTicketDetailResult();
        context.put(__myTicketDetailResultPlaceholderId, myTicketDetailResultReused);

        // Must stay Parkinglot first and then Ticket, matching the order in write.
        myTicketDetailResultReused.parkinglot = Parkinglot$$Parcelable.read(in, context);
        myTicketDetailResultReused.ticket = Ticket$$Parcelable.read(in, context);

        // The real id now maps to the finished object, so later back-references to it resolve to
        // this instance.
        context.put(__myTicketDetailResultId, myTicketDetailResultReused);
        return myTicketDetailResultReused;
    }

    public static final Creator<MyTicketDetailResult$$Parcelable> CREATOR = new Creator<MyTicketDetailResult$$Parcelable>() {
        public MyTicketDetailResult$$Parcelable createFromParcel(Parcel source) {
            // A fresh collection per top-level read matches the fresh one passed by writeToParcel.
            return new MyTicketDetailResult$$Parcelable(MyTicketDetailResult$$Parcelable.read(source, new IdentityCollection()));
        }

        public MyTicketDetailResult$$Parcelable[] newArray(int size) {
            return new MyTicketDetailResult$$Parcelable[size];
        }
    };
}
