/*
 * Carries a Car through an Android Parcel, writing and reading its six fields in one fixed order.
 * Both directions use an IdentityCollection, so a Car met twice in one pass is sent only as its
 * key. writeToParcel and the CREATOR each start a fresh collection.
 */
package com.velmevia.mobile.data.network.model.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Car$$Parcelable implements Parcelable, ParcelWrapper<com.velmevia.mobile.data.network.model.user.Car> {

  private com.velmevia.mobile.data.network.model.user.Car car$$0;

  public Car$$Parcelable(com.velmevia.mobile.data.network.model.user.Car car$$2) {
      car$$0 = car$$2;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
      write(car$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.velmevia.mobile.data.network.model.user.Car car$$1, android.os.Parcel parcel$$1, int flags, IdentityCollection identityMap$$1) {
      // A Car already in the map is written as its existing key alone. Otherwise put assigns a new
      // key, which is written ahead of the fields so that read can register the Car under that
      // key.
      int identity$$1 = identityMap$$1.getKey(car$$1);
      if (identity$$1 != -1) {
          parcel$$1.writeInt(identity$$1);
      } else {
      parcel$$1.writeInt(identityMap$$1.put(car$$1));
          parcel$$1.writeLong(car$$1.carSeq);
          // Booleans are written as ints, 1 for true and 0 for false, and read treats only exactly
          // 1 as true.
          parcel$$1.writeInt(car$$1.isDefault ? 1 : 0);
          parcel$$1.writeInt(car$$1.isAgreeEnterCarAlarm ? 1 : 0);
          parcel$$1.writeInt(car$$1.isAgreeAutopay ? 1 : 0);
          // The two strings are written last and read last, so moving any write means moving the
          // matching read.
          parcel$$1.writeString(car$$1.carNum);
          parcel$$1.writeString(car$$1.comment);
      }
  }

  @Override
  public int describeContents() {
      return 0;
  }

  @Override
  public com.velmevia.mobile.data.network.model.user.Car getParcel() {
      return car$$0;
  }

  public static final Parcelable.Creator<com.velmevia.mobile.data.network.model.user.Car$$Parcelable> CREATOR = new Parcelable.Creator<com.velmevia.mobile.data.network.model.user.Car$$Parcelable>() {


    @Override
    public com.velmevia.mobile.data.network.model.user.Car$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
      return new com.velmevia.mobile.data.network.model.user.Car$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.velmevia.mobile.data.network.model.user.Car$$Parcelable[] newArray(int size) {
      return new com.velmevia.mobile.data.network.model.user.Car$$Parcelable[size];
    }
  };

  public static com.velmevia.mobile.data.network.model.user.Car read(android.os.Parcel parcel$$3, IdentityCollection identityMap$$2) {
      int identity$$2 = parcel$$3.readInt();
    if (identityMap$$2.containsKey(identity$$2)) {
      // A reserved key marks a Car that is still being built, so reaching it again counts as a
      // loop and throws ParcelerRuntimeException.
      if (identityMap$$2.isReserved(identity$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.velmevia.mobile.data.network.model.user.Car) identityMap$$2.get(identity$$2);
    }
        // The new Car is stored under a reserved key before its fields are read. At the end it is
        // stored again under the parcel's key, so later back-references to that key return this
        // instance.
        int key$$1 = identityMap$$2.reserve();
        com.velmevia.mobile.data.network.model.user.Car car$$3 = new com.velmevia.mobile.data.network.model.user.Car();
        identityMap$$2.put(key$$1, car$$3);
        car$$3.carSeq = parcel$$3.readLong();
        car$$3.isDefault = parcel$$3.readInt()==1;
        car$$3.isAgreeEnterCarAlarm = parcel$$3.readInt()==1;
        car$$3.isAgreeAutopay = parcel$$3.readInt()==1;
        car$$3.carNum = parcel$$3.readString();
        car$$3.comment = parcel$$3.readString();
        identityMap$$2.put(identity$$2, car$$3);
        return car$$3;
  }
}
