/*
 * Converts a LorvoFen to and from an Android Parcel, using the Parceler runtime's
 * IdentityCollection to track objects already handled. The static write emits an identity int and
 * then each field. The static read consumes that same sequence and builds nested Photo and
 * MonthlyInfo values through their own helpers, passing the same context along. The wrapper
 * instance holds one object. CREATOR and writeToParcel each start a fresh context, so a repeated
 * reference is recognized only within a single parcel pass.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import android.os.Parcel;
import android.os.Parcelable;

import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;
import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

/**
 * Parcelable wrapper for LorvoFen. Write fixes the wire order, which is unrelated to
 * declaration order, and read must mirror it field for field.
 */
public class LorvoFen$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.v3.lorvoFen.LorvoFen> {

  /**
   * Android calls createFromParcel to rebuild the wrapper. Each call gets its own empty
   * IdentityCollection, so identities from an earlier parcel can never match here.
   */
  public static final Parcelable.Creator<LorvoFen$$Parcelable> CREATOR =
      new Parcelable.Creator<LorvoFen$$Parcelable>() {
        @SuppressWarnings({"unchecked"})
        @Override
        public LorvoFen$$Parcelable createFromParcel(Parcel parcel) {
          return new LorvoFen$$Parcelable(
              LorvoFen$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public LorvoFen$$Parcelable[] newArray(int size) {
          // Elements start as null; only a correctly typed array is needed from this method.
          return new LorvoFen$$Parcelable[size];
        }
      };

  /**
   * The wrapped instance is set once by the constructor, serialized by writeToParcel and returned
   * unchanged by getParcel.
   */
  private com.velmevia.mobile.network.impl.v3.lorvoFen.LorvoFen lorvoFen$$0;

  public LorvoFen$$Parcelable(
      com.velmevia.mobile.network.impl.v3.lorvoFen.LorvoFen lorvoFen) {
    lorvoFen$$0 = lorvoFen;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // A new context per call means identity sharing covers only the objects reachable from this
    // one LorvoFen.
    LorvoFen$$Parcelable.write(lorvoFen$$0, parcel, flags, new IdentityCollection());
  }

  @Override
  public int describeContents() {
    // Nothing here writes file descriptors, so no content flags are reported.
    return 0;
  }

  @Override
  public com.velmevia.mobile.network.impl.v3.lorvoFen.LorvoFen getParcel() {
    return lorvoFen$$0;
  }

  /**
   * Reads one LorvoFen from the parcel's current position and leaves the position just past its
   * last field. This lets a caller that nests it continue reading. When the identity is already
   * known, no fields follow in the stream, because write sent only the id for a repeated instance.
   */
  public static com.velmevia.mobile.network.impl.v3.lorvoFen.LorvoFen read(
      Parcel parcel, IdentityCollection parcelContext) {
    com.velmevia.mobile.network.impl.v3.lorvoFen.LorvoFen lorvoFen;
    // The first int is either a fresh id assigned by the writer or a back-reference to an object
    // written earlier in the same pass.
    int identity = parcel.readInt();
    if (parcelContext.containsKey(identity)) {
      if (parcelContext.isReserved(identity)) {
        // A reserved identity means the stream refers back to an object whose fields are still
        // being read. That object cannot be returned complete, so the read stops with an
        // exception.
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.velmevia.mobile.network.impl.v3.lorvoFen.LorvoFen)
          parcelContext.get(identity);
    }
    // Reserve an id while the instance is built so that a reference back to it is detected
    int reservedId = parcelContext.reserve();
    lorvoFen =
        new com.velmevia.mobile.network.impl.v3.lorvoFen.LorvoFen();
    // The object is stored under the reserved slot before any field is read, so nested reads run
    // against the same context while this object is still incomplete.
    parcelContext.put(reservedId, lorvoFen);
    // A mismatch with write shifts everything after it. For example, reading totalPrice before
    // couponName would consume part of the string's encoding as the price and misalign every later
    // field.
    lorvoFen.couponName = parcel.readString();
    lorvoFen.totalPrice = parcel.readInt();
    lorvoFen.usageEndDate = parcel.readString();
    Photo[] photos;
    // Length prefix: -1 restores null, 0 an empty array, and n means exactly n Photo records
    // follow. For example, two photos arrive as 2 followed by two Photo records.
    int size = parcel.readInt();
    if (size < 0) {
      photos = null;
    } else {
      photos = new Photo[size];
      for (int index = 0; index < size; ++index) {
        photos[index] = Photo$$Parcelable.read(parcel, parcelContext);
      }
    }
    lorvoFen.photos = photos;
    lorvoFen.paymentType = parcel.readString();
    // Nullable Long values are preceded by a marker, negative for null
    lorvoFen.couSeq = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
    lorvoFen.price = parcel.readInt();
    lorvoFen.needConfirm = parcel.readInt();
    lorvoFen.couponSeq = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
    lorvoFen.couponTypeSeq = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
    lorvoFen.paymentSeq = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
    lorvoFen.sTime = parcel.readString();
    lorvoFen.eDate = parcel.readString();
    // MonthlyInfo is read with this same context, so its identity ids share one numbering with
    // this object and its photos.
    lorvoFen.monthlyInfo = MonthlyInfo$$Parcelable.read(parcel, parcelContext);
    lorvoFen.enteringNotice = parcel.readString();
    lorvoFen.notice = parcel.readString();
    lorvoFen.period = parcel.readString();
    lorvoFen.eTime = parcel.readString();
    lorvoFen.carNum = parcel.readString();
    lorvoFen.usageEndTime = parcel.readString();
    lorvoFen.receiptSeq = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
    lorvoFen.couponTypeName = parcel.readString();
    lorvoFen.notice2 = parcel.readString();
    lorvoFen.usageDate = parcel.readString();
    lorvoFen.usageBeginTime = parcel.readString();
    lorvoFen.couponTypeGroup = parcel.readInt();
    lorvoFen.sDate = parcel.readString();
    lorvoFen.predictBeginTime = parcel.readString();
    lorvoFen.predictEndTime = parcel.readString();
    lorvoFen.copSeq = parcel.readInt() < 0 ? null : Long.valueOf(parcel.readLong());
    lorvoFen.status = parcel.readInt();
    lorvoFen.statusCode = parcel.readString();
    // The object is also registered under the identity read from the parcel, so a later
    // back-reference to that id returns this finished object.
    parcelContext.put(identity, lorvoFen);
    return lorvoFen;
  }

  /**
   * When the object was already written with this context, only its identity is written. Otherwise
   * it is registered, the id returned by put is written, and then every field follows in the fixed
   * order.
   */
  public static void write(
      com.velmevia.mobile.network.impl.v3.lorvoFen.LorvoFen lorvoFen,
      Parcel parcel,
      int flags,
      IdentityCollection parcelContext) {
    int identity = parcelContext.getKey(lorvoFen);
    // A getKey result of -1 means this instance has not been written yet in this pass.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(parcelContext.put(lorvoFen));
      parcel.writeString(lorvoFen.couponName);
      parcel.writeInt(lorvoFen.totalPrice);
      parcel.writeString(lorvoFen.usageEndDate);
      if (lorvoFen.photos == null) {
        // -1 encodes a null array. The reader turns any negative length into null, while an empty
        // array writes 0 and comes back empty.
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(lorvoFen.photos.length);
        for (Photo photo : lorvoFen.photos) {
          // Each element goes through Photo's helper with the shared context, so photos take part
          // in the same identity tracking.
          Photo$$Parcelable.write(photo, parcel, flags, parcelContext);
        }
      }
      parcel.writeString(lorvoFen.paymentType);
      if (lorvoFen.couSeq == null) {
        // The same -1 or 1 marker scheme is used for each nullable Long below. The reader checks
        // only the marker's sign before deciding whether a long follows.
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(lorvoFen.couSeq);
      }
      parcel.writeInt(lorvoFen.price);
      parcel.writeInt(lorvoFen.needConfirm);
      if (lorvoFen.couponSeq == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(lorvoFen.couponSeq);
      }
      if (lorvoFen.couponTypeSeq == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(lorvoFen.couponTypeSeq);
      }
      if (lorvoFen.paymentSeq == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(lorvoFen.paymentSeq);
      }
      parcel.writeString(lorvoFen.sTime);
      parcel.writeString(lorvoFen.eDate);
      // This call must stay between eDate and enteringNotice, because read takes MonthlyInfo at
      // exactly this position.
      MonthlyInfo$$Parcelable.write(lorvoFen.monthlyInfo, parcel, flags, parcelContext);
      parcel.writeString(lorvoFen.enteringNotice);
      parcel.writeString(lorvoFen.notice);
      parcel.writeString(lorvoFen.period);
      parcel.writeString(lorvoFen.eTime);
      parcel.writeString(lorvoFen.carNum);
      parcel.writeString(lorvoFen.usageEndTime);
      if (lorvoFen.receiptSeq == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(lorvoFen.receiptSeq);
      }
      parcel.writeString(lorvoFen.couponTypeName);
      parcel.writeString(lorvoFen.notice2);
      parcel.writeString(lorvoFen.usageDate);
      parcel.writeString(lorvoFen.usageBeginTime);
      parcel.writeInt(lorvoFen.couponTypeGroup);
      parcel.writeString(lorvoFen.sDate);
      parcel.writeString(lorvoFen.predictBeginTime);
      parcel.writeString(lorvoFen.predictEndTime);
      if (lorvoFen.copSeq == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(1);
        parcel.writeLong(lorvoFen.copSeq);
      }
      // status and statusCode close the record, and read ends on the same two fields.
      parcel.writeInt(lorvoFen.status);
      parcel.writeString(lorvoFen.statusCode);
    }
  }
}
