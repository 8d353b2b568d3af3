/*
 * Converts a MyTicketCountResult to and from an Android Parcel. On the wire the record is an
 * identity int followed by the count string, and read consumes exactly that. If the identity is
 * already in the IdentityCollection, read returns the earlier object instead. CREATOR and
 * writeToParcel each start with an empty context, while the static read and write accept one from
 * a caller that nests this record inside another.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class MyTicketCountResult$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketCountResult> {

  /**
   * Rebuilds the wrapper with a new IdentityCollection, so identities are scoped to that one
   * parcel.
   */
  public static final Parcelable.Creator<MyTicketCountResult$$Parcelable> CREATOR =
      new Parcelable.Creator<MyTicketCountResult$$Parcelable>() {
        @SuppressWarnings({"unchecked"})
        @Override
        public MyTicketCountResult$$Parcelable createFromParcel(Parcel parcel) {
          return new MyTicketCountResult$$Parcelable(
              MyTicketCountResult$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public MyTicketCountResult$$Parcelable[] newArray(int size) {
          return new MyTicketCountResult$$Parcelable[size];
        }
      };

  private com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketCountResult
      myTicketCountResult$$0;

  public MyTicketCountResult$$Parcelable(
      com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketCountResult myTicketCountResult) {
    myTicketCountResult$$0 = myTicketCountResult;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    MyTicketCountResult$$Parcelable.write(myTicketCountResult$$0, parcel, flags, new IdentityCollection());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketCountResult getParcel() {
    return myTicketCountResult$$0;
  }

  /**
   * Returns the cached instance for a repeated identity and throws ParcelerRuntimeException while
   * that identity is still reserved. Otherwise it builds a new object and reads its single field.
   */
  public static com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketCountResult read(
      Parcel parcel, IdentityCollection parcelContext) {
    com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketCountResult myTicketCountResult;
    int identity = parcel.readInt();
    if (parcelContext.containsKey(identity)) {
      if (parcelContext.isReserved(identity)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketCountResult)
          parcelContext.get(identity);
    }
    // Reserve an id while the instance is built so that a reference back to it is detected
    int reservedId = parcelContext.reserve();
    myTicketCountResult =
        new com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketCountResult();
    parcelContext.put(reservedId, myTicketCountResult);
    // count travels as a String, null included, so a value such as "3" stays text and is never
    // parsed.
    myTicketCountResult.count = parcel.readString();
    // Registering under the written identity lets a repeat of that id later in the same parcel
    // return this object.
    parcelContext.put(identity, myTicketCountResult);
    return myTicketCountResult;
  }

  public static void write(
      com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketCountResult myTicketCountResult,
      Parcel parcel,
      int flags,
      IdentityCollection parcelContext) {
    // getKey yields -1 for an object not yet written. Any other value means only the id is sent,
    // and the reader returns its earlier copy.
    int identity = parcelContext.getKey(myTicketCountResult);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(parcelContext.put(myTicketCountResult));
      parcel.writeString(myTicketCountResult.count);
    }
  }
}
