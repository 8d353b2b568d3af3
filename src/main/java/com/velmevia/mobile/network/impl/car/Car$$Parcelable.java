/*
 * Converts a Car to and from an Android Parcel and wraps it so it can be passed as a Parcelable.
 * writeToParcel and the Creator hand a collection to the static write and read; other wrappers can
 * call write and read directly with their own collection when a Car is nested. write first emits
 * an int key: a new key followed by the fields the first time an instance is seen, or only the
 * existing key after that. read consumes values in exactly the order write produced them.
 */
package com.velmevia.mobile.network.impl.car;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Car$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.car.Car>
{

    /**
     * The Car passed to the constructor; getParcel hands it back.
     */
    private com.velmevia.mobile.network.impl.car.Car carHolder;
    /**
     * Each createFromParcel call starts a fresh IdentityCollection, so shared-instance ids are only
     * valid within one top-level parcel.
     */
    public static final Creator<Car$$Parcelable> CREATOR = new Creator<Car$$Parcelable>() {


        public Car$$Parcelable createFromParcel(Parcel parcel) {
            return new Car$$Parcelable(Car$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public Car$$Parcelable[] newArray(int size) {
            return new Car$$Parcelable[size] ;
        }

    }
    ;

    public Car$$Parcelable(com.velmevia.mobile.network.impl.car.Car car) {
        carHolder = car;
    }

    public int describeContents() {
        return  0;
    }

    public com.velmevia.mobile.network.impl.car.Car getParcel() {
        return carHolder;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(carHolder, parcel, flags, new IdentityCollection());
    }

    public static void write(com.velmevia.mobile.network.impl.car.Car car, Parcel parcel, int flags, IdentityCollection identity) {
        Long seq;
        int i;
        boolean isDefault;
        boolean isParking;
        i = identity.getKey(car);
        if(i == -1) {
            parcel.writeInt(identity.put(car));
            // carSeq is boxed, so a flag comes before it: -1 for null, or 1 followed by the long;
            // read treats any non-negative flag as present, and on -1 it leaves carSeq null.
            if(car.carSeq == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                seq = car.carSeq;
                parcel.writeLong(seq.longValue());
            }
            isDefault = car.isDefault;
            // Booleans are written as the ints 1 or 0, and read takes only 1 as true; isDefault
            // true with isParking false writes 1 then 0.
            if(isDefault)
                i = 1;
            else
                i = 0;
            parcel.writeInt(i);
            isParking = car.isParking;
            if(isParking)
                i = 1;
            else
                i = 0;
            parcel.writeInt(i);
            parcel.writeString(car.carNum);
            parcel.writeString(car.comment);
            return;
        } else {
            // This instance was already written in this collection, so only its key goes out, and
            // read returns the instance it built earlier.
            parcel.writeInt(i);
            return;
        }
    }

    public static com.velmevia.mobile.network.impl.car.Car read(Parcel parcel, IdentityCollection identity) {
        com.velmevia.mobile.network.impl.car.Car car;
        int i;
        int j = parcel.readInt();
        if(identity.containsKey(j)) {
            if(identity.isReserved(j))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (com.velmevia.mobile.network.impl.car.Car) identity.get(j);
        }
        // reserve an id first so that a cyclic reference can be detected
        i = identity.reserve();
        // The new Car is stored under the reserved key before its fields are read, so a lookup of
        // that key returns this object rather than a bare reservation.
        car = new com.velmevia.mobile.network.impl.car.Car();
        identity.put(i, car);
        if(parcel.readInt() >= 0) {
            car.carSeq = Long.valueOf(parcel.readLong());
        }
        boolean value = false;
        if (parcel.readInt() == 1) {
            value = true;
        }
        car.isDefault = value;
        value = false;
        if (parcel.readInt() == 1) {
            value = true;
        }
        car.isParking = value;
        car.carNum = parcel.readString();
        car.comment = parcel.readString();
        // Also stored under the key read from the parcel, so a later repeat of that key in the
        // same parcel returns this instance.
        identity.put(j, car);
        return car;
    }
}
