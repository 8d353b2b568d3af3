package com.velmevia.mobile.network.impl.v3.ticket.myticketdetail;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelContext;
import parcel.ParcelableWrapper;

import errors.ParcelException;

/**
 * Parcelable wrapper that flattens a MyTicketDetailResult and its two children into one parcel.
 */
public class MyTicketDetailResult$$Parcelable implements Parcelable, ParcelableWrapper<MyTicketDetailResult> {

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

        write(myTicketDetailResult, dest, flags, new ParcelContext());
    }

    public static void write(MyTicketDetailResult myTicketDetailResult, Parcel dest, int flags, ParcelContext context) {

        // An id other than -1 means this instance was already written in this context, so only a
        // back-reference is emitted.
        int __myTicketDetailResultId = context.getId(myTicketDetailResult);

        if (__myTicketDetailResultId != -1) {
            dest.writeInt(__myTicketDetailResultId);
        } else {
            context.objects.add(myTicketDetailResult);
            // The id is the object's index in the context list, so reader and writer must assign
            // ids in the same order.
            dest.writeInt(context.objects.size() - 1);

            // Children are written after the parent id and must be read back in this same order.
            Parkinglot$$Parcelable.write(myTicketDetailResult.parkinglot, dest, flags, context);
            Ticket$$Parcelable.write(myTicketDetailResult.ticket, dest, flags, context);
        }
    }

    public static MyTicketDetailResult read(Parcel in, ParcelContext context) {

        int __myTicketDetailResultId = in.readInt();

        if (context.containsId(__myTicketDetailResultId)) {
            if (context.isInProgress(__myTicketDetailResultId)) {
                throw new ParcelException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.", 3);
            }
            return (MyTicketDetailResult) context.getObject(__myTicketDetailResultId);
        }

        // A placeholder is registered before reading children so a reference back to this instance
        // during the nested reads resolves to it.
        final int __myTicketDetailResultPlaceholderId = context.reserveId();
        final MyTicketDetailResult myTicketDetailResultReused = new MyTicketDetailResult();
        context.putObject(__myTicketDetailResultPlaceholderId, myTicketDetailResultReused);

        myTicketDetailResultReused.parkinglot = Parkinglot$$Parcelable.read(in, context);
        myTicketDetailResultReused.ticket = Ticket$$Parcelable.read(in, context);

        // The object is then stored under the id read from the parcel so later back-references
        // find it.
        context.putObject(__myTicketDetailResultId, myTicketDetailResultReused);
        return myTicketDetailResultReused;
    }

    public static final Creator<MyTicketDetailResult$$Parcelable> CREATOR = new Creator<MyTicketDetailResult$$Parcelable>() {
        public MyTicketDetailResult$$Parcelable createFromParcel(Parcel source) {
            // Each top-level unparcel starts a fresh context, so ids are only shared within one
            // parcel.
            return new MyTicketDetailResult$$Parcelable(MyTicketDetailResult$$Parcelable.read(source, new ParcelContext()));
        }

        public MyTicketDetailResult$$Parcelable[] newArray(int size) {
            return new MyTicketDetailResult$$Parcelable[size];
        }
    };
}
