/*
 * Wraps a MonthlyInfo for passage through an Android Parcel. write emits the MonthlyInfo's key,
 * then hands the same IdentityCollection to ExtensionInfo$$Parcelable.write for the nested record,
 * then six strings; read mirrors that order exactly. Because one collection spans the nested call,
 * the MonthlyInfo and its ExtensionInfo share a single key space per top-level write or read.
 * Adding, removing or reordering a field requires matching changes in both read and write, or
 * every later value is misread.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class MonthlyInfo$$Parcelable implements Parcelable, ParcelWrapper<MonthlyInfo> {

    public static final Parcelable.Creator<MonthlyInfo$$Parcelable> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new MonthlyInfo$$Parcelable(MonthlyInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Object[] newArray(int size) {
            return new MonthlyInfo$$Parcelable[size];
        }
    };

    private MonthlyInfo monthlyInfo;

    public MonthlyInfo$$Parcelable(MonthlyInfo monthlyInfo) {
        this.monthlyInfo = monthlyInfo;
    }

    public static MonthlyInfo read(Parcel parcel, IdentityCollection context) {
        int identity = parcel.readInt();
        // a known identity refers to an instance already read from this parcel
        if (context.containsKey(identity)) {
            if (context.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (MonthlyInfo) context.get(identity);
        }
        int reservation = context.reserve();
        MonthlyInfo info = new MonthlyInfo();
        // Registering the instance before reading the nested record means a reference back to this
        // key is found rather than rebuilt; if the key is still marked reserved at that point,
        // read throws.
        context.put(reservation, info);
        // The nested record is read right after this instance's key, where write placed it: the
        // stream holds the MonthlyInfo key, the ExtensionInfo key and its six fields, then
        // userPhone through finishedAt.
        info.extensionInfo = ExtensionInfo$$Parcelable.read(parcel, context);
        info.userPhone = parcel.readString();
        info.carNum = parcel.readString();
        info.startedAt = parcel.readString();
        info.userName = parcel.readString();
        info.carModel = parcel.readString();
        info.finishedAt = parcel.readString();
        context.put(identity, info);
        return info;
    }

    public static void write(MonthlyInfo info, Parcel parcel, int flags, IdentityCollection context) {
        int key = context.getKey(info);
        // A key other than -1 means this instance was already written in this context.
        if (key != -1) {
            // already written: only its identity is stored
            parcel.writeInt(key);
        } else {
            parcel.writeInt(context.put(info));
            // Passing the same context lets an ExtensionInfo already written earlier in this write
            // be stored as its key alone.
            ExtensionInfo$$Parcelable.write(info.extensionInfo, parcel, flags, context);
            parcel.writeString(info.userPhone);
            parcel.writeString(info.carNum);
            parcel.writeString(info.startedAt);
            parcel.writeString(info.userName);
            parcel.writeString(info.carModel);
            parcel.writeString(info.finishedAt);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // A fresh collection per call keeps keys local to this one top-level write.
        write(monthlyInfo, parcel, flags, new IdentityCollection());
    }

    @Override
    public MonthlyInfo getParcel() {
        return monthlyInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
