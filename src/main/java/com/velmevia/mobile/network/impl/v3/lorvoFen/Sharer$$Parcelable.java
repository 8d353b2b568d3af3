/*
 * Converts a Sharer to and from an Android Parcel as an identity int followed by four strings:
 * userSeaq, thumbnail, phone and name. Strings go through writeString and readString, which also
 * carry null, so each field round-trips unchanged. The IdentityCollection returns an already-read
 * instance for a repeated identity within one parcel, and CREATOR and writeToParcel each start
 * with an empty one.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class Sharer$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.v3.lorvoFen.Sharer> {

  /**
   * Each parcel read this way gets a new IdentityCollection.
   */
  public static final Parcelable.Creator<Sharer$$Parcelable> CREATOR =
      new Parcelable.Creator<Sharer$$Parcelable>() {
        @SuppressWarnings({"unchecked"})
        @Override
        public Sharer$$Parcelable createFromParcel(Parcel parcel) {
          return new Sharer$$Parcelable(Sharer$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public Sharer$$Parcelable[] newArray(int size) {
          return new Sharer$$Parcelable[size];
        }
      };

  private com.velmevia.mobile.network.impl.v3.lorvoFen.Sharer sharer$$0;

  public Sharer$$Parcelable(
      com.velmevia.mobile.network.impl.v3.lorvoFen.Sharer sharer) {
    sharer$$0 = sharer;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    Sharer$$Parcelable.write(sharer$$0, parcel, flags, new IdentityCollection());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.velmevia.mobile.network.impl.v3.lorvoFen.Sharer getParcel() {
    return sharer$$0;
  }

  /**
   * Returns the cached object for a known identity and throws if that identity is still reserved.
   * Otherwise it reads the four strings in write order.
   */
  public static com.velmevia.mobile.network.impl.v3.lorvoFen.Sharer read(
      Parcel parcel, IdentityCollection parcelContext) {
    com.velmevia.mobile.network.impl.v3.lorvoFen.Sharer sharer;
    int identity = parcel.readInt();
    if (parcelContext.containsKey(identity)) {
      if (parcelContext.isReserved(identity)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.velmevia.mobile.network.impl.v3.lorvoFen.Sharer)
          parcelContext.get(identity);
    }
    // Reserve an id while the instance is built so that a reference back to it is detected
    int reservedId = parcelContext.reserve();
    sharer = new com.velmevia.mobile.network.impl.v3.lorvoFen.Sharer();
    parcelContext.put(reservedId, sharer);
    // The order userSeaq, thumbnail, phone, name must match write. Because all four are strings, a
    // swap would not fail; it would silently place one field's value in another.
    sharer.userSeaq = parcel.readString();
    sharer.thumbnail = parcel.readString();
    sharer.phone = parcel.readString();
    sharer.name = parcel.readString();
    parcelContext.put(identity, sharer);
    return sharer;
  }

  public static void write(
      com.velmevia.mobile.network.impl.v3.lorvoFen.Sharer sharer,
      Parcel parcel,
      int flags,
      IdentityCollection parcelContext) {
    // A key other than -1 means this Sharer was already written with this context, so only the id
    // goes out.
    int identity = parcelContext.getKey(sharer);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(parcelContext.put(sharer));
      parcel.writeString(sharer.userSeaq);
      parcel.writeString(sharer.thumbnail);
      parcel.writeString(sharer.phone);
      parcel.writeString(sharer.name);
    }
  }
}
