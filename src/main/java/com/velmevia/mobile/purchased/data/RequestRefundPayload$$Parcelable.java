/*
 * Lets a RequestRefundPayload travel in an Android Parcel, tracking instances with Parceler's
 * IdentityCollection. write emits an identity int, then flags, the key map, enum names, strings,
 * the seq, the image list and the update date, and read takes them back in the same order.
 * Booleans travel as ints, enums as name() strings, and the key map and each image as nested
 * Parcelables. A repeated instance is written as its id alone and comes back as the object read
 * earlier.
 */
package com.velmevia.mobile.purchased.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import app.lorvofen.EntranceStatus;
import app.lorvofen.RefundImage;
import app.lorvofen.RefundableType;
import app.lorvofen.RequestType;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class RequestRefundPayload$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.purchased.data.RequestRefundPayload>
{
  private com.velmevia.mobile.purchased.data.RequestRefundPayload requestRefundPayload;

  public static final Parcelable.Creator<com.velmevia.mobile.purchased.data.RequestRefundPayload$$Parcelable> CREATOR
      = new Creator<com.velmevia.mobile.purchased.data.RequestRefundPayload$$Parcelable>() {
    @Override
    public com.velmevia.mobile.purchased.data.RequestRefundPayload$$Parcelable createFromParcel(Parcel parcel) {
      return new com.velmevia.mobile.purchased.data.RequestRefundPayload$$Parcelable(
          read(parcel, new IdentityCollection()));
    }

    @Override
    public com.velmevia.mobile.purchased.data.RequestRefundPayload$$Parcelable[] newArray(int size) {
      return new com.velmevia.mobile.purchased.data.RequestRefundPayload$$Parcelable[size];
    }
  };

  public RequestRefundPayload$$Parcelable(com.velmevia.mobile.purchased.data.RequestRefundPayload payload) {
    requestRefundPayload = payload;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(requestRefundPayload, parcel, flags, new IdentityCollection());
  }

  public static void write(com.velmevia.mobile.purchased.data.RequestRefundPayload payload, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(payload);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      identity = identityMap.put(payload);
      parcel.writeInt(identity);
      // Written as 1 or 0. The read compares with == 1, so any other value reads back as false.
      parcel.writeInt(payload.isTicketRefundable ? 1 : 0);
      // writeParcelable stores the object's class name with its data. readParcelable then uses
      // that name and the class loader passed in to rebuild the object through its CREATOR.
      parcel.writeParcelable(payload.requestKeyMap, flags);
      // A null status is written as a null string and reads back as null, replacing the UNKNOWN
      // default.
      parcel.writeString(payload.entranceStatus == null ? null : payload.entranceStatus.name());
      parcel.writeString(payload.requestType == null ? null : payload.requestType.name());
      parcel.writeString(payload.requestReason);
      parcel.writeString(payload.requestTemplate);
      parcel.writeString(payload.refundableType == null ? null : payload.refundableType.name());
      parcel.writeLong(payload.refundableSeq);
      parcel.writeString(payload.comment);
      parcel.writeInt(payload.isOnSiteRefundable ? 1 : 0);
      // A null image list is written as size -1, which keeps it apart from an empty list (size 0).
      if (payload.requestImages == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(payload.requestImages.size());
        for (RefundImage refundImage : payload.requestImages) {
          parcel.writeParcelable(refundImage, flags);
        }
      }
      parcel.writeSerializable(payload.updatedAt);
    }
  }

  public static com.velmevia.mobile.purchased.data.RequestRefundPayload read(Parcel parcel, IdentityCollection identityMap) {
    java.util.ArrayList<RefundImage> list;
    int identity = parcel.readInt();
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        // A reserved id belongs to a payload that is still being built, so reading stops with an
        // exception.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else return (com.velmevia.mobile.purchased.data.RequestRefundPayload) identityMap.get(identity);
    } else {
      // The empty payload is registered under a reservation before its fields are read.
      int reservation = identityMap.reserve();
      com.velmevia.mobile.purchased.data.RequestRefundPayload payload = new com.velmevia.mobile.purchased.data.RequestRefundPayload();
      identityMap.put(reservation, payload);
      payload.isTicketRefundable = parcel.readInt() == 1;
      // The class loader of this wrapper class is used to find the key map's class by the name
      // stored in the parcel.
      payload.requestKeyMap = parcel.readParcelable(RequestRefundPayload$$Parcelable.class.getClassLoader());
      String entranceStatus = parcel.readString();
      payload.entranceStatus = entranceStatus == null ? null : Enum.valueOf(EntranceStatus.class, entranceStatus);
      String requestType = parcel.readString();
      payload.requestType = requestType == null ? null : Enum.valueOf(RequestType.class, requestType);
      payload.requestReason = parcel.readString();
      payload.requestTemplate = parcel.readString();
      String refundableType = parcel.readString();
      payload.refundableType = refundableType == null ? null : Enum.valueOf(RefundableType.class, refundableType);
      payload.refundableSeq = parcel.readLong();
      payload.comment = parcel.readString();
      payload.isOnSiteRefundable = parcel.readInt() == 1;
      int size = parcel.readInt();
      // Size -1 restores a null list. Otherwise exactly size images are read, and each is cast to
      // RefundImage.
      if (size < 0) {
        list = null;
      } else {
        list = new java.util.ArrayList<RefundImage>(size);
        for (int i = 0; i < size; i++) {
          list.add((RefundImage) parcel.readParcelable(RequestRefundPayload$$Parcelable.class.getClassLoader()));
        }
      }
      payload.requestImages = list;
      payload.updatedAt = (java.util.Date) parcel.readSerializable();
      // The payload is also stored under the stream's own id so later back-references resolve to
      // it.
      identityMap.put(identity, payload);
      return payload;
    }
  }

  @Override
  public com.velmevia.mobile.purchased.data.RequestRefundPayload getParcel() {
    return requestRefundPayload;
  }
}
