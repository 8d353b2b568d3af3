package com.velmevia.mobile.network.impl.v3.ticket.myticketdetail;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelContext;
import parcel.ParcelableWrapper;

import errors.ParcelException;

/**
 * Parcelable wrapper for Parkinglot; fields are written and read in one fixed order.
 */
public class Parkinglot$$Parcelable implements Parcelable, ParcelableWrapper<Parkinglot> {

    private Parkinglot parkinglot;

    public Parkinglot$$Parcelable(Parkinglot parkinglot) {

        this.parkinglot = parkinglot;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public Parkinglot getParcel() {

        return parkinglot;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        write(parkinglot, dest, flags, new ParcelContext());
    }

    public static void write(Parkinglot parkinglot, Parcel dest, int flags, ParcelContext context) {

        int __parkinglotId = context.getId(parkinglot);

        // A known instance is written as its id alone, with no field data after it.
        if (__parkinglotId != -1) {
            dest.writeInt(__parkinglotId);
        } else {
            context.objects.add(parkinglot);
            dest.writeInt(context.objects.size() - 1);

            // This field order must match read exactly; swapping the two doubles would silently
            // swap latitude and longitude.
            dest.writeDouble(parkinglot.latitude);
            dest.writeString(parkinglot.name);
            dest.writeLong(parkinglot.parkinglotSeq);
            dest.writeDouble(parkinglot.longitude);
        }
    }

    public static Parkinglot read(Parcel in, ParcelContext context) {

        int __parkinglotId = in.readInt();

        if (context.containsId(__parkinglotId)) {
            // Hitting an id still being built means a cycle that cannot be completed.
            if (context.isInProgress(__parkinglotId)) {
                throw new ParcelException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.", 3);
            }
            return (Parkinglot) context.getObject(__parkinglotId);
        }

        // Reserving the placeholder first keeps id numbering in step with the writer's object
        // list.
        final int __parkinglotPlaceholderId = context.reserveId();
        final Parkinglot parkinglotReused = new Parkinglot();
        context.putObject(__parkinglotPlaceholderId, parkinglotReused);

        parkinglotReused.latitude = in.readDouble();
        parkinglotReused.name = in.readString();
        parkinglotReused.parkinglotSeq = in.readLong();
        parkinglotReused.longitude = in.readDouble();

        context.putObject(__parkinglotId, parkinglotReused);
        return parkinglotReused;
    }

    public static final Creator<Parkinglot$$Parcelable> CREATOR = new Creator<Parkinglot$$Parcelable>() {
        public Parkinglot$$Parcelable createFromParcel(Parcel source) {
            return new Parkinglot$$Parcelable(Parkinglot$$Parcelable.read(source, new ParcelContext()));
        }

        public Parkinglot$$Parcelable[] newArray(int size) {
            return new Parkinglot$$Parcelable[size];
        }
    };
}
