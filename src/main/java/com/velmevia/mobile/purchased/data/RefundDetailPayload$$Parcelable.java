/*
 * Lets a RefundDetailPayload travel in an Android Parcel, tracking instances with Parceler's
 * IdentityCollection. write emits an identity int, then the request-key list, strings, enum names,
 * seq and the update date. read takes them back in the same order. Enums travel as their name()
 * strings and the list as a count followed by its elements. A repeated instance is written as its
 * id alone and comes back as the object read earlier.
 */
package com.velmevia.mobile.purchased.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import app.lorvofen.RefundableType;
import app.lorvofen.RequestKey;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class RefundDetailPayload$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.purchased.data.RefundDetailPayload>
{
  private com.velmevia.mobile.purchased.data.RefundDetailPayload refundDetailPayload;

  public static final Parcelable.Creator<com.velmevia.mobile.purchased.data.RefundDetailPayload$$Parcelable> CREATOR
      = new Creator<com.velmevia.mobile.purchased.data.RefundDetailPayload$$Parcelable>() {
    @Override
    public com.velmevia.mobile.purchased.data.RefundDetailPayload$$Parcelable createFromParcel(Parcel parcel) {
      return new com.velmevia.mobile.purchased.data.RefundDetailPayload$$Parcelable(
          read(parcel, new IdentityCollection()));
    }

    @Override
    public com.velmevia.mobile.purchased.data.RefundDetailPayload$$Parcelable[] newArray(int size) {
      return new com.velmevia.mobile.purchased.data.RefundDetailPayload$$Parcelable[size];
    }
  };

  public RefundDetailPayload$$Parcelable(com.velmevia.mobile.purchased.data.RefundDetailPayload payload) {
    refundDetailPayload = payload;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(refundDetailPayload, parcel, flags, new IdentityCollection());
  }

  public static void write(com.velmevia.mobile.purchased.data.RefundDetailPayload payload, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(payload);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      identity = identityMap.put(payload);
      parcel.writeInt(identity);
      // A null list is written as size -1 and an empty one as 0, so the two stay distinct after
      // reading. For example, [A, null] writes 2, then "A", then a null string.
      if (payload.requestKeyList == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(payload.requestKeyList.size());
        for (RequestKey requestKey : payload.requestKeyList) {
          // Each enum travels by its constant name. Renaming a constant makes Enum.valueOf throw
          // IllegalArgumentException when an older parcel is read.
          parcel.writeString(requestKey == null ? null : requestKey.name());
        }
      }
      parcel.writeString(payload.requestTemplate);
      parcel.writeString(payload.parkinglotName);
      parcel.writeString(payload.ticketStatusName);
      parcel.writeString(payload.refundableType == null ? null : payload.refundableType.name());
      parcel.writeLong(payload.seq);
      parcel.writeString(payload.ticketName);
      parcel.writeSerializable(payload.updatedAt);
    }
  }

  public static com.velmevia.mobile.purchased.data.RefundDetailPayload read(Parcel parcel, IdentityCollection identityMap) {
    java.util.ArrayList<RequestKey> list;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      // A reserved id belongs to an object that is still being built, so the read is aborted
      // instead of returning that partial instance.
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else return (com.velmevia.mobile.purchased.data.RefundDetailPayload) identityMap.get(identity);
    } else {
      // The empty payload is registered before its fields are read, so the map tracks it
      // throughout the read.
      int reservation = identityMap.reserve();
      com.velmevia.mobile.purchased.data.RefundDetailPayload payload = new com.velmevia.mobile.purchased.data.RefundDetailPayload();
      identityMap.put(reservation, payload);
      int size = parcel.readInt();
      // Size -1 restores a null list. Zero yields an empty list, and null names come back as null
      // entries.
      if (size < 0) {
        list = null;
      } else {
        list = new java.util.ArrayList<RequestKey>(size);
        for (int i = 0; i < size; i++) {
          String name = parcel.readString();
          list.add(name == null ? null : Enum.valueOf(RequestKey.class, name));
        }
      }
      payload.requestKeyList = list;
      payload.requestTemplate = parcel.readString();
      payload.parkinglotName = parcel.readString();
      payload.ticketStatusName = parcel.readString();
      String refundableType = parcel.readString();
      // A null name restores a null enum, mirroring the null check in write.
      payload.refundableType = refundableType == null ? null : Enum.valueOf(RefundableType.class, refundableType);
      payload.seq = parcel.readLong();
      payload.ticketName = parcel.readString();
      payload.updatedAt = (java.util.Date) parcel.readSerializable();
      // The payload is also stored under the stream's id, so later references with that id resolve
      // to this same object.
      identityMap.put(identity, payload);
      return payload;
    }
  }

  @Override
  public com.velmevia.mobile.purchased.data.RefundDetailPayload getParcel() {
    return refundDetailPayload;
  }
}
