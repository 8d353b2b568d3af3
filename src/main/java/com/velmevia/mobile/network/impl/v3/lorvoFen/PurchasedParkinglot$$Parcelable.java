/*
 * Converts a PurchasedParkinglot to and from an Android Parcel. The wire form is an identity int,
 * then address, latitude, name, parkinglotSeq and longitude in that fixed order. Primitive fields
 * are written directly with no null marker, since a double or long cannot be null. The
 * IdentityCollection makes a repeated instance in one parcel come back as the same object, and
 * CREATOR and writeToParcel each start a fresh one.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class PurchasedParkinglot$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.v3.lorvoFen.PurchasedParkinglot> {

  /**
   * createFromParcel begins a new identity scope for every parcel it reads.
   */
  public static final Parcelable.Creator<PurchasedParkinglot$$Parcelable> CREATOR =
      new Parcelable.Creator<PurchasedParkinglot$$Parcelable>() {
        @SuppressWarnings({"unchecked"})
        @Override
        public PurchasedParkinglot$$Parcelable createFromParcel(Parcel parcel) {
          return new PurchasedParkinglot$$Parcelable(
              PurchasedParkinglot$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public PurchasedParkinglot$$Parcelable[] newArray(int size) {
          return new PurchasedParkinglot$$Parcelable[size];
        }
      };

  private com.velmevia.mobile.network.impl.v3.lorvoFen.PurchasedParkinglot
      purchasedParkinglot$$0;

  public PurchasedParkinglot$$Parcelable(
      com.velmevia.mobile.network.impl.v3.lorvoFen.PurchasedParkinglot purchasedParkinglot) {
    purchasedParkinglot$$0 = purchasedParkinglot;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    PurchasedParkinglot$$Parcelable.write(purchasedParkinglot$$0, parcel, flags, new IdentityCollection());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.velmevia.mobile.network.impl.v3.lorvoFen.PurchasedParkinglot getParcel() {
    return purchasedParkinglot$$0;
  }

  /**
   * Returns the earlier object for a known identity and throws for one still reserved. Otherwise
   * it builds a new instance and reads its five fields.
   */
  public static com.velmevia.mobile.network.impl.v3.lorvoFen.PurchasedParkinglot read(
      Parcel parcel, IdentityCollection parcelContext) {
    com.velmevia.mobile.network.impl.v3.lorvoFen.PurchasedParkinglot purchasedParkinglot;
    int identity = parcel.readInt();
    if (parcelContext.containsKey(identity)) {
      if (parcelContext.isReserved(identity)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.velmevia.mobile.network.impl.v3.lorvoFen.PurchasedParkinglot)
          parcelContext.get(identity);
    }
    // Reserve an id while the instance is built so that a reference back to it is detected
    int reservedId = parcelContext.reserve();
    purchasedParkinglot =
        new com.velmevia.mobile.network.impl.v3.lorvoFen.PurchasedParkinglot();
    parcelContext.put(reservedId, purchasedParkinglot);
    purchasedParkinglot.address = parcel.readString();
    // latitude must be read second. Reading name here instead would interpret the double's bytes
    // as a string and misalign every later field.
    purchasedParkinglot.latitude = parcel.readDouble();
    purchasedParkinglot.name = parcel.readString();
    purchasedParkinglot.parkinglotSeq = parcel.readLong();
    purchasedParkinglot.longitude = parcel.readDouble();
    // Registering under the parcel's identity lets later references to this id return the finished
    // object.
    parcelContext.put(identity, purchasedParkinglot);
    return purchasedParkinglot;
  }

  public static void write(
      com.velmevia.mobile.network.impl.v3.lorvoFen.PurchasedParkinglot purchasedParkinglot,
      Parcel parcel,
      int flags,
      IdentityCollection parcelContext) {
    // -1 marks an object not written yet in this pass; for any other key only the id is sent.
    int identity = parcelContext.getKey(purchasedParkinglot);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(parcelContext.put(purchasedParkinglot));
      parcel.writeString(purchasedParkinglot.address);
      // latitude and longitude are split around name and parkinglotSeq, and read must keep exactly
      // these positions.
      parcel.writeDouble(purchasedParkinglot.latitude);
      parcel.writeString(purchasedParkinglot.name);
      parcel.writeLong(purchasedParkinglot.parkinglotSeq);
      parcel.writeDouble(purchasedParkinglot.longitude);
    }
  }
}
