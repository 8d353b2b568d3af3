/*
 * Moves a Payment through an Android Parcel. write sends an identity handle and then five numeric
 * fields, and read rebuilds a Payment from them in the same order. Every field is a primitive, so
 * no null markers are needed. The IdentityCollection passed along maps handles to instances, so a
 * Payment met again in the same pass is sent and restored as its handle alone.
 */
package com.velmevia.mobile.network.impl.payment;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Payment$$Parcelable implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.payment.Payment> {

  private com.velmevia.mobile.network.impl.payment.Payment payment$$0;

  public Payment$$Parcelable(com.velmevia.mobile.network.impl.payment.Payment payment$$2) {
    payment$$0 = payment$$2;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(payment$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static Payment read(Parcel parcel$$0, IdentityCollection _ParcelRegistry) {
    int handle$$1 = parcel$$0.readInt();
    // A known handle is either a finished Payment, returned as that same instance, or one still
    // under construction, in which case reading cannot continue and it throws.
    if (_ParcelRegistry.containsKey(handle$$1)) {
      if (_ParcelRegistry.isReserved(handle$$1))
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      else return (Payment) _ParcelRegistry.get(handle$$1);
    } else {
      // The slot is reserved and filled before the fields are read, so a reference back to this
      // Payment is detected. The put under the parcel's handle then makes repeats resolve to it.
      int handle$$2 = _ParcelRegistry.reserve();
      Payment payment$$1 = new Payment();
      _ParcelRegistry.put(handle$$2, payment$$1);
      // The order totalPrice, price, paymentSeq, parkingSeq, point must match write exactly, since
      // a swap would silently load one field's value into another.
      payment$$1.totalPrice = parcel$$0.readInt();
      payment$$1.price = parcel$$0.readInt();
      payment$$1.paymentSeq = parcel$$0.readLong();
      payment$$1.parkingSeq = parcel$$0.readLong();
      payment$$1.point = parcel$$0.readInt();
      _ParcelRegistry.put(handle$$1, payment$$1);
      return payment$$1;
    }
  }

  @Override
  public com.velmevia.mobile.network.impl.payment.Payment getParcel() {
    return payment$$0;
  }

  @SuppressWarnings("unused")
  public static void write(Payment payment$$1, Parcel parcel$$1, int flags, IdentityCollection _ParcelRegistry) {
    // A result of -1 means this Payment is new to the pass, so it gets a fresh handle followed by
    // its fields.
    int handle$$3 = _ParcelRegistry.getKey(payment$$1);
    if (handle$$3 != -1) {
      parcel$$1.writeInt(handle$$3);
    } else {
      int handle$$4 = _ParcelRegistry.put(payment$$1);
      parcel$$1.writeInt(handle$$4);
      parcel$$1.writeInt(payment$$1.totalPrice);
      parcel$$1.writeInt(payment$$1.price);
      parcel$$1.writeLong(payment$$1.paymentSeq);
      parcel$$1.writeLong(payment$$1.parkingSeq);
      parcel$$1.writeInt(payment$$1.point);
    }
  }

  public static final Parcelable.Creator<Payment$$Parcelable> CREATOR = new Parcelable.Creator<Payment$$Parcelable>() {
      @Override
      public Payment$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
          return new Payment$$Parcelable(read(parcel$$3, new IdentityCollection()));
      }

      @Override
      public Payment$$Parcelable[] newArray(int size) {
          return new Payment$$Parcelable[size];
      }
  };
}
