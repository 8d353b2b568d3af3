/*
 * Moves a PointItem through an Android Parcel. write sends an int handle, then the item's fields,
 * with each nullable wrapper preceded by an int marker; read consumes the same sequence to rebuild
 * it. Handles live in an IdentityCollection created per writeToParcel or createFromParcel call, so
 * an item repeated within one pass is sent once and restored as one shared instance.
 */
package com.velmevia.mobile.network.impl.payment;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class PointItem$$Parcelable
    implements Parcelable, ParcelWrapper<PointItem> {

  private com.velmevia.mobile.network.impl.payment.PointItem pointItem$$0;

  public PointItem$$Parcelable(com.velmevia.mobile.network.impl.payment.PointItem pointItem$$2) {
    pointItem$$0 = pointItem$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(pointItem$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static PointItem read(Parcel parcel$$0, IdentityCollection _ParcelRegistry) {
    int handle$$1 = parcel$$0.readInt();
    // A handle already present is either a finished PointItem, returned as that instance, or one
    // reserved but not yet built, which makes reading throw.
    if (_ParcelRegistry.containsKey(handle$$1)) {
      if (_ParcelRegistry.isReserved(handle$$1))
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      else return (PointItem) _ParcelRegistry.get(handle$$1);
    } else {
      // Reserving and storing the item before its fields are read marks it as under construction.
      // The second put under the parcel's handle lets later references return it.
      int handle$$2 = _ParcelRegistry.reserve();
      PointItem pointItem$$1 = new PointItem();
      _ParcelRegistry.put(handle$$2, pointItem$$1);
      // Any negative marker yields null without reading a value; write emits -1 for null and 1
      // before a value.
      pointItem$$1.pointItemSeq = (Long) (parcel$$0.readInt() < 0 ? null : parcel$$0.readLong());
      pointItem$$1.itemName = parcel$$0.readString();
      // For example, price 500 is written as 1 then 500 and read back as 500, while a null bonus
      // is written as -1 and read as null, consuming one int.
      pointItem$$1.price = (Integer) (parcel$$0.readInt() < 0 ? null : parcel$$0.readInt());
      pointItem$$1.bonus = (Integer) (parcel$$0.readInt() < 0 ? null : parcel$$0.readInt());
      pointItem$$1.point = (Integer) (parcel$$0.readInt() < 0 ? null: parcel$$0.readInt());
      _ParcelRegistry.put(handle$$1, pointItem$$1);
      return pointItem$$1;
    }
  }

  @Override
  public PointItem getParcel() {
    return pointItem$$0;
  }

  @SuppressWarnings("unused")
  public static void write(PointItem pointItem$$1, Parcel parcel$$1, int flags, IdentityCollection _ParcelRegistry) {
    // getKey gives -1 for an item not yet written in this pass; otherwise only its handle is
    // written.
    int handle$$3 = _ParcelRegistry.getKey(pointItem$$1);
    if (handle$$3 != -1) {
      parcel$$1.writeInt(handle$$3);
    } else {
      int handle$$4 = _ParcelRegistry.put(pointItem$$1);
      parcel$$1.writeInt(handle$$4);
      // The marker must come before the value because read decides from it whether a value
      // follows, so each nullable field takes one or two slots.
      if (pointItem$$1.pointItemSeq == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeLong(pointItem$$1.pointItemSeq);
      }
      // itemName sits between pointItemSeq and price, matching read's order.
      parcel$$1.writeString(pointItem$$1.itemName);
      if (pointItem$$1.price == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(pointItem$$1.price);
      }
      if (pointItem$$1.bonus == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(pointItem$$1.bonus);
      }
      if (pointItem$$1.point == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeInt(pointItem$$1.point);
      }
    }
  }

  public static final Parcelable.Creator<PointItem$$Parcelable> CREATOR = new Parcelable.Creator<PointItem$$Parcelable>() {
    @Override
    public PointItem$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
      return new PointItem$$Parcelable(read(parcel$$3, new IdentityCollection()));
    }

    @Override
    public PointItem$$Parcelable[] newArray(int size) {
      return new PointItem$$Parcelable[size];
    }
  };
}
