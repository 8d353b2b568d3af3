/*
 * Carries a ShareRegCheckResult through an Android Parcel as a Parceler wrapper. writeToParcel and
 * CREATOR each start a fresh IdentityCollection and call the static write and read, which must
 * keep the same field order: parkinglotNum, type, isExist as an int, then sectionLabel. An
 * identity number comes before each object, so a repeated instance is written once and read back
 * as one shared object.
 */
package com.velmevia.mobile.network.impl.parkinglot;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class ShareRegCheckResult$$Parcelable implements android.os.Parcelable, ParcelWrapper<ShareRegCheckResult> {
    private ShareRegCheckResult shareRegCheckResult;

    /**
     * Android needs this public static CREATOR to rebuild the wrapper from a parcel.
     */
    public static final Parcelable.Creator<ShareRegCheckResult$$Parcelable> CREATOR
            = new Parcelable.Creator<ShareRegCheckResult$$Parcelable>() {
        public ShareRegCheckResult$$Parcelable createFromParcel(Parcel parcel) {
            return new ShareRegCheckResult$$Parcelable(ShareRegCheckResult$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ShareRegCheckResult$$Parcelable[] newArray(int size) {
            return new ShareRegCheckResult$$Parcelable[size];
        }
    };

    public ShareRegCheckResult$$Parcelable(ShareRegCheckResult shareRegCheckResult) {
        this.shareRegCheckResult = shareRegCheckResult;
    }

    @Override
    public ShareRegCheckResult getParcel() {
        return shareRegCheckResult;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(shareRegCheckResult, parcel, flags, new IdentityCollection());
    }

    public static ShareRegCheckResult read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();

        if (identityMap.containsKey(identity)) {

            // A reserved entry is an object still being built, so reaching it again would loop and
            // the read stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (ShareRegCheckResult) identityMap.get(identity);
        } else {

            // The new instance is stored under a reservation before its fields are read, then
            // stored again under its parcel identity once complete.
            int reservation = identityMap.reserve();


            ShareRegCheckResult instance = new ShareRegCheckResult();
            identityMap.put(reservation, instance);

            instance.parkinglotNum = parcel.readString();
            instance.type = parcel.readString();
            // Any int but 1 reads as false; write emits only 1 or 0.
            instance.isExist = parcel.readInt() == 1;
            instance.sectionLabel = parcel.readString();

            identityMap.put(identity, instance);
            return instance;
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(ShareRegCheckResult instance, Parcel parcel, int flags, IdentityCollection identityMap) {
        // A value of -1 means the instance has not been written in this pass; a known instance
        // goes out as its identity only, with no fields.
        int identity = identityMap.getKey(instance);

        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(instance));
            parcel.writeString(instance.parkinglotNum);
            parcel.writeString(instance.type);
            parcel.writeInt(instance.isExist ? 1 : 0);
            parcel.writeString(instance.sectionLabel);
        }
    }

}
