/*
 * Wraps a Card so Android can pass it in a Parcel, writing and reading its nine fields in one
 * fixed order. writeToParcel and the CREATOR each start a new IdentityCollection and call the
 * static write or read. Those methods first exchange an int handle, so an instance already seen in
 * the same pass is sent as that handle alone. Nullable Long and boolean fields are encoded with
 * int markers, and read must consume exactly what write produced, field for field.
 */
package com.velmevia.mobile.network.impl.payment;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class Card$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.payment.Card> {

  private com.velmevia.mobile.network.impl.payment.Card card$$0;

  public Card$$Parcelable(com.velmevia.mobile.network.impl.payment.Card card$$2) {
    card$$0 = card$$2;
  }

  @Override
  public int describeContents() {
    // Zero tells Android the parcel holds no file descriptors or other special objects.
    return 0;
  }

  @Override
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    // A new IdentityCollection per call means handles are shared only within this one write pass.
    write(card$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static Card read(Parcel parcel$$0, IdentityCollection _ParcelRegistry) {
    int handle$$1 = parcel$$0.readInt();
    // A handle already present is either a finished Card, returned as that same instance, or one
    // only reserved, meaning its construction has not completed, so reading throws instead of
    // looping.
    if (_ParcelRegistry.containsKey(handle$$1)) {
      if (_ParcelRegistry.isReserved(handle$$1))
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      else return (Card) _ParcelRegistry.get(handle$$1);
    } else {
      // Reserving before any field is read, then storing the new Card under that slot, marks it as
      // under construction. The later put under the parcel's handle lets later references resolve
      // to this instance.
      int handle$$2 = _ParcelRegistry.reserve();
      Card card$$1 = new Card();
      _ParcelRegistry.put(handle$$2, card$$1);
      card$$1.CardName = parcel$$0.readString();
      card$$1.cardNum = parcel$$0.readString();
      // Only exactly 1 reads as true, matching write's 1 or 0 encoding.
      card$$1.isCorp = parcel$$0.readInt() == 1/* true */;
      card$$1.companyName = parcel$$0.readString();
      card$$1.nickname = parcel$$0.readString();
      card$$1.CardCode = parcel$$0.readString();
      card$$1.regDate = parcel$$0.readString();
      // A negative marker means null and no long follows: -1 gives null, while 1 followed by 42
      // gives 42.
      card$$1.billSeq = (Long) (parcel$$0.readInt() < 0 ? null : parcel$$0.readLong());
      card$$1.isTested = parcel$$0.readInt() == 1/* true */;
      _ParcelRegistry.put(handle$$1, card$$1);
      return card$$1;
    }
  }

  @Override
  public com.velmevia.mobile.network.impl.payment.Card getParcel() {
    return card$$0;
  }

  @SuppressWarnings("unused")
  public static void write(Card card$$1, Parcel parcel$$1, int flags, IdentityCollection _ParcelRegistry) {
    // getKey returns -1 for a Card not yet written in this pass; otherwise only its existing
    // handle is written, and read returns the same instance for it.
    int handle$$3 = _ParcelRegistry.getKey(card$$1);
    if (handle$$3 != -1) {
      parcel$$1.writeInt(handle$$3);
    } else {
      int handle$$4 = _ParcelRegistry.put(card$$1);
      parcel$$1.writeInt(handle$$4);
      parcel$$1.writeString(card$$1.CardName);
      parcel$$1.writeString(card$$1.cardNum);
      parcel$$1.writeInt(card$$1.isCorp ? 1 : 0);
      parcel$$1.writeString(card$$1.companyName);
      parcel$$1.writeString(card$$1.nickname);
      parcel$$1.writeString(card$$1.CardCode);
      parcel$$1.writeString(card$$1.regDate);
      if (card$$1.billSeq == null) {
        parcel$$1.writeInt(-1);
      } else {
        parcel$$1.writeInt(1);
        parcel$$1.writeLong(card$$1.billSeq);
      }
      parcel$$1.writeInt(card$$1.isTested ? 1 : 0);
    }
  }

  public static final Parcelable.Creator<Card$$Parcelable> CREATOR = new Parcelable.Creator<Card$$Parcelable>() {
      @Override
      public Card$$Parcelable createFromParcel(android.os.Parcel parcel$$3) {
          return new Card$$Parcelable(read(parcel$$3, new IdentityCollection()));
      }

      @Override
      public Card$$Parcelable[] newArray(int size) {
          return new Card$$Parcelable[size];
      }
  };
}
