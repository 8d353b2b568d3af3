/*
 * Wraps a Parkinglot so Android can pass it through a Parcel, writing its four fields and reading
 * them back in the same order. writeToParcel and CREATOR each start a fresh IdentityCollection.
 * The static write and read accept a shared one, so an enclosing wrapper such as
 * MyTicketDetailResult$$Parcelable can embed a Parkinglot in its own stream. Every object goes out
 * behind an int id, and an id already known to the collection stands for an instance sent earlier.
 */
package com.velmevia.mobile.network.impl.v3.ticket.myticketdetail;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class Parkinglot$$Parcelable implements Parcelable, ParcelWrapper<Parkinglot> {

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

        write(parkinglot, dest, flags, new IdentityCollection());
    }

    public static void write(Parkinglot parkinglot, Parcel dest, int flags, IdentityCollection context) {

        // -1 means this instance has not yet been written under the current collection.
        int __parkinglotId = context.getKey(parkinglot);

        if (__parkinglotId != -1) {
            dest.writeInt(__parkinglotId);
        } else {
            // put gives the instance a new id, and that id goes out before the fields so the
            // reader can register the object first.
            dest.writeInt(context.put(parkinglot));

            // Order and types must match read exactly; swapping name and latitude, for example,
            // would make readDouble consume string bytes.
            dest.writeDouble(parkinglot.latitude);
            dest.writeString(parkinglot.name);
            dest.writeLong(parkinglot.parkinglotSeq);
            dest.writeDouble(parkinglot.longitude);
        }
    }

    public static Parkinglot read(Parcel in, IdentityCollection context) {

        int __parkinglotId = in.readInt();

        // A known id is a back-reference to an earlier instance; if it is still reserved, that
        // instance is only partly built and cannot be handed out.
        if (context.containsKey(__parkinglotId)) {
            if (context.isReserved(__parkinglotId)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Parkinglot) context.get(__parkinglotId);
        }

        // The slot is claimed before any field is read, keeping the numbering in step with the
        // writer, which assigned the id before writing the fields.
        final int __parkinglotPlaceholderId = context.reserve();
        final Parkinglot parkinglotReused = new Parkinglot();
        context.put(__parkinglotPlaceholderId, parkinglotReused);

        parkinglotReused.latitude = in.readDouble();
        parkinglotReused.name = in.readString();
        parkinglotReused.parkinglotSeq = in.readLong();
        parkinglotReused.longitude = in.readDouble();

        context.put(__parkinglotId, parkinglotReused);
        return parkinglotReused;
    }

    public static final Creator<Parkinglot$$Parcelable> CREATOR = new Creator<Parkinglot$$Parcelable>() {
        public Parkinglot$$Parcelable createFromParcel(Parcel source) {
            // Each top-level unparcel starts with an empty collection, matching the fresh one used
            // by writeToParcel.
            return new Parkinglot$$Parcelable(Parkinglot$$Parcelable.read(source, new IdentityCollection()));
        }

        public Parkinglot$$Parcelable[] newArray(int size) {
            return new Parkinglot$$Parcelable[size];
        }
    };
}
