/*
 * Carries a ShareRegParkingLotResult through an Android Parcel as a Parceler wrapper.
 * writeToParcel and CREATOR each open a fresh IdentityCollection and call the static write and
 * read, which must agree on the order parkinglotNum, then shareSeq as a long. An identity number
 * precedes each object, so a repeated instance is written once and comes back as the same object.
 */
package com.velmevia.mobile.network.impl.parkinglot;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class ShareRegParkingLotResult$$Parcelable implements android.os.Parcelable, ParcelWrapper<ShareRegParkingLotResult> {
    private ShareRegParkingLotResult shareRegParkingLotResult;

    /**
     * Android rebuilds the wrapper through this public static CREATOR; each createFromParcel
     * starts a new identity map.
     */
    public static final Parcelable.Creator<ShareRegParkingLotResult$$Parcelable> CREATOR
            = new Parcelable.Creator<ShareRegParkingLotResult$$Parcelable>() {
        public ShareRegParkingLotResult$$Parcelable createFromParcel(Parcel parcel) {
            return new ShareRegParkingLotResult$$Parcelable(ShareRegParkingLotResult$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public ShareRegParkingLotResult$$Parcelable[] newArray(int size) {
            return new ShareRegParkingLotResult$$Parcelable[size];
        }
    };

    public ShareRegParkingLotResult$$Parcelable(ShareRegParkingLotResult shareRegParkingLotResult) {
        this.shareRegParkingLotResult = shareRegParkingLotResult;
    }

    @Override
    public ShareRegParkingLotResult getParcel() {
        return shareRegParkingLotResult;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(shareRegParkingLotResult, parcel, flags, new IdentityCollection());
    }

    public static ShareRegParkingLotResult read(Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();

        // A seen identity returns the stored instance; one still reserved means the object is
        // mid-build, and reading it again would loop, so it throws.
        if (identityMap.containsKey(identity)) {

            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (ShareRegParkingLotResult) identityMap.get(identity);
        } else {

            // Storing the instance under a reservation first marks it as in progress; the second
            // put maps the parcel identity once the fields are set.
            int reservation = identityMap.reserve();


            ShareRegParkingLotResult instance = new ShareRegParkingLotResult();
            identityMap.put(reservation, instance);

            instance.parkinglotNum = parcel.readString();
            // shareSeq is a primitive long, so neither side has a null case.
            instance.shareSeq = parcel.readLong();

            identityMap.put(identity, instance);
            return instance;
        }
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static void write(ShareRegParkingLotResult instance, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written in this pass; otherwise only its
        // identity goes out and read returns the earlier object.
        int identity = identityMap.getKey(instance);

        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(instance));
            parcel.writeString(instance.parkinglotNum);
            parcel.writeLong(instance.shareSeq);
        }
    }

}
