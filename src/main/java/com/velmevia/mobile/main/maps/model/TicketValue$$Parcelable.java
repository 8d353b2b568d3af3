/*
 * Copies a TicketValue into an Android Parcel and rebuilds it, wrapping the object so it can go
 * wherever a Parcelable is required. writeToParcel and the CREATOR each open a fresh
 * IdentityCollection and pass it to the static write and read, which must handle the fields in
 * exactly the same order. Photo elements go through Photo$$Parcelable with the same map, so an
 * object met twice in one pass is written in full once and afterwards only by its integer key.
 */
package com.velmevia.mobile.main.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;
import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class TicketValue$$Parcelable
    implements Parcelable, ParcelWrapper<TicketValue> {
  /**
   * The wrapped ticket, set by the constructor, including when createFromParcel passes in the
   * result of read.
   */
  private TicketValue ticketValue$$0;

  public TicketValue$$Parcelable(TicketValue ticketValue$$2) {
    ticketValue$$0 = ticketValue$$2;
  }

  @Override
  @SuppressWarnings("unchecked")
  public int describeContents() {
    return 0;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void writeToParcel(android.os.Parcel parcel$$0, int flags) {
    write(ticketValue$$0, parcel$$0, flags, new IdentityCollection());
  }

  @SuppressWarnings("unchecked")
  public static void write(TicketValue ticketValue$$1, android.os.Parcel parcel$$0, int flags, IdentityCollection identityMap$$0) {
    // getKey gives -1 for an instance not yet written in this pass; a known instance is written as
    // its key alone, and read returns the object it already built for that key.
    int identity$$0 = identityMap$$0.getKey(ticketValue$$1);
    if (identity$$0 != -1) {
      parcel$$0.writeInt(identity$$0);
    } else {
      parcel$$0.writeInt(identityMap$$0.put(ticketValue$$1));
      parcel$$0.writeString(ticketValue$$1.period);
      parcel$$0.writeString(ticketValue$$1.typeName);
      // Enums travel as their name() or as a null string; read turns them back with Enum.valueOf,
      // which throws for a name the enum does not have.
      parcel$$0.writeString(ticketValue$$1.type == null ? null : ticketValue$$1.type.name());
      if (ticketValue$$1.photos == null) {
        // A length of -1 marks a null array, while an empty array writes 0 and no elements, so
        // read can tell the two apart.
        parcel$$0.writeInt(-1);
      } else {
        parcel$$0.writeInt(ticketValue$$1.photos.length);
        for (Photo photo$$2 : ticketValue$$1.photos) {
          Photo$$Parcelable.write(photo$$2, parcel$$0, flags, identityMap$$0);
        }
      }
      parcel$$0.writeString(ticketValue$$1.notice2);
      parcel$$0.writeInt(ticketValue$$1.price);
      parcel$$0.writeString(ticketValue$$1.name);
      parcel$$0.writeLong(ticketValue$$1.couponSeq);
      parcel$$0.writeLong(ticketValue$$1.couponTypeSeq);
      parcel$$0.writeLong(ticketValue$$1.copSeq);
      parcel$$0.writeString(ticketValue$$1.enteringNotice);
      parcel$$0.writeString(ticketValue$$1.status == null ? null : ticketValue$$1.status.name());
      parcel$$0.writeString(ticketValue$$1.notice);
    }
  }

  @SuppressWarnings("unchecked")
  public static TicketValue read(android.os.Parcel parcel$$1, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$1.readInt();
    if (identityMap$$1.containsKey(identity$$1)) {
      // A reserved key means the object it names is still being built, so this read cannot return
      // it.
      if (identityMap$$1.isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (TicketValue) identityMap$$1.get(identity$$1);
    }
    // The empty ticket is stored under a local key before any field is read, and at the end again
    // under the key from the stream, so a later occurrence of that key returns this same object;
    // e.g. a ticket written twice gives key k with its fields, then k alone, and both reads yield
    // one instance.
    int localIdentity$$0 = identityMap$$1.reserve();
    TicketValue ticketValue$$0 = new TicketValue();
    identityMap$$1.put(localIdentity$$0, ticketValue$$0);
    ticketValue$$0.period = parcel$$1.readString();
    ticketValue$$0.typeName = parcel$$1.readString();
    String string$$1 = parcel$$1.readString();
    ticketValue$$0.type = string$$1 == null ? null : (TicketValue.TicketType) Enum.valueOf(TicketValue.TicketType.class, string$$1);
    int int$$1 = parcel$$1.readInt();
    Photo[] photo$$2 = int$$1 < 0 ? null : new Photo[int$$1];
    for (int int$$0 = 0; int$$0 < int$$1; int$$0++) {
      photo$$2[int$$0] = Photo$$Parcelable.read(parcel$$1, identityMap$$1);
    }
    ticketValue$$0.photos = photo$$2;
    ticketValue$$0.notice2 = parcel$$1.readString();
    ticketValue$$0.price = parcel$$1.readInt();
    ticketValue$$0.name = parcel$$1.readString();
    ticketValue$$0.couponSeq = parcel$$1.readLong();
    ticketValue$$0.couponTypeSeq = parcel$$1.readLong();
    ticketValue$$0.copSeq = parcel$$1.readLong();
    ticketValue$$0.enteringNotice = parcel$$1.readString();
    String string$$2 = parcel$$1.readString();
    ticketValue$$0.status = string$$2 == null ? null : (TicketValue.TicketStatus) Enum.valueOf(TicketValue.TicketStatus.class, string$$2);
    ticketValue$$0.notice = parcel$$1.readString();
    identityMap$$1.put(identity$$1, ticketValue$$0);
    return ticketValue$$0;
  }

  @Override
  public TicketValue getParcel() {
    return ticketValue$$0;
  }

  public static final Parcelable.Creator<TicketValue$$Parcelable> CREATOR = new Parcelable.Creator<TicketValue$$Parcelable>() {
    @SuppressWarnings("unchecked")
    @Override
    public TicketValue$$Parcelable createFromParcel(android.os.Parcel parcel$$2) {
      // Each parcel starts a new identity map, so shared references are kept only within one
      // parcel.
      return new TicketValue$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public TicketValue$$Parcelable[] newArray(int size) {
      return new TicketValue$$Parcelable[size];
    }
  };
}
