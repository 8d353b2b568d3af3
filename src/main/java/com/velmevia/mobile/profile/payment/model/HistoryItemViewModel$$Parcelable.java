/*
 * Packs a HistoryItemViewModel into an Android Parcel and rebuilds it, acting as Parceler's
 * ParcelWrapper for that type. The constructor wraps an instance, and getParcel hands the same
 * instance back. writeToParcel passes it to write with a fresh IdentityCollection, and CREATOR
 * calls read with another fresh collection, so ids are resolved only within one write pass or one
 * read pass. write and read must keep the same order: id, date, totalAmount, hasDetail, amount,
 * title, seq.
 */
package com.velmevia.mobile.profile.payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class HistoryItemViewModel$$Parcelable implements Parcelable, ParcelWrapper<HistoryItemViewModel> {

    public static final Creator<HistoryItemViewModel$$Parcelable> CREATOR = new Creator<HistoryItemViewModel$$Parcelable>() {
        // Each parcel read starts a new identity context, so an id is matched only against
        // instances rebuilt earlier from the same parcel.
        @Override public HistoryItemViewModel$$Parcelable createFromParcel(android.os.Parcel parcel) { return new HistoryItemViewModel$$Parcelable(read(parcel, new IdentityCollection())); }
        @Override public HistoryItemViewModel$$Parcelable[] newArray(int size) { return new HistoryItemViewModel$$Parcelable[size];}};

    private HistoryItemViewModel historyItemViewModel$$0;

    public HistoryItemViewModel$$Parcelable(HistoryItemViewModel historyItemViewModel$$2) {
        historyItemViewModel$$0 = historyItemViewModel$$2;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) { write(historyItemViewModel$$0, parcel, flags, new IdentityCollection()); }

    /**
     * A IdentityCollection tracks instances already written. A repeat object is written only as its id,
     * so shared references survive a round trip.
     */
    public static void write(HistoryItemViewModel historyItemViewModel$$1, android.os.Parcel parcel, int flags, IdentityCollection parcelContext) {
        // The code treats -1 as "not yet written in this pass"; any other value is the id given on
        // an earlier write.
        int identity = parcelContext.getKey(historyItemViewModel$$1);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // A new instance writes its id first and then its six fields; read expects exactly
            // this order and these types, so adding a field means changing both methods together.
            parcel.writeInt(parcelContext.put(historyItemViewModel$$1));
            parcel.writeSerializable(historyItemViewModel$$1.date);
            parcel.writeInt(historyItemViewModel$$1.totalAmount);
            // The boolean goes out as 1 or 0, and read turns it back with == 1.
            parcel.writeInt(historyItemViewModel$$1.hasDetail ? 1 : 0);
            parcel.writeInt(historyItemViewModel$$1.amount);
            parcel.writeString(historyItemViewModel$$1.title);
            parcel.writeLong(historyItemViewModel$$1.seq);
        }
    }

    public static HistoryItemViewModel read(android.os.Parcel parcel, IdentityCollection parcelContext) {
        int identity = parcel.readInt();
        // A known id is either an instance already built, which is returned as the shared
        // reference, or one still reserved while it is being built, which is treated as a loop.
        if (parcelContext.containsKey(identity))
            if (parcelContext.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot " +
                        "continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else
                return (HistoryItemViewModel) parcelContext.get(identity);
        else {
            // The new object goes under a reserved index i before its fields are read, and under
            // the id from the parcel only after all fields are read.
            int i = parcelContext.reserve();
            HistoryItemViewModel historyItemViewModel$$2 = new HistoryItemViewModel();
            parcelContext.put(i, historyItemViewModel$$2);
            historyItemViewModel$$2.date = (Date) parcel.readSerializable();
            historyItemViewModel$$2.totalAmount = parcel.readInt();
            historyItemViewModel$$2.hasDetail = parcel.readInt() == 1;
            historyItemViewModel$$2.amount = parcel.readInt();
            historyItemViewModel$$2.title = parcel.readString();
            historyItemViewModel$$2.seq = parcel.readLong();
            // Registering under the id from the parcel lets a later repeat of that id in the same
            // parcel return this same object.
            parcelContext.put(identity, historyItemViewModel$$2);
            return historyItemViewModel$$2;
        }
    }

    @Override
    public HistoryItemViewModel getParcel() { return historyItemViewModel$$0; }
}
