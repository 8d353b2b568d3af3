/*
 * Lets CompleteViewModel travel inside an Intent as a Parcelable through the Parceler library.
 * write flattens the model's fields into a Parcel, and read rebuilds them in the same order;
 * CREATOR calls read when Android restores the extra. An IdentityCollection gives each instance an
 * integer id, so an instance already written is sent as its id alone and reading that id returns
 * the same object. The field order in write and read must stay identical, because the Parcel
 * carries no field names.
 */
package com.velmevia.mobile.purchase.ticket.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import app.lorvofen.NoticeType;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class CompleteViewModel$$Parcelable
    implements Parcelable, ParcelWrapper<CompleteViewModel> {

  /**
   * The wrapped model, returned by getParcel.
   */
  private CompleteViewModel completeViewModel$$0;

  public static final Creator<CompleteViewModel$$Parcelable> CREATOR = new Creator<CompleteViewModel$$Parcelable>() {
    @Override
    public CompleteViewModel$$Parcelable createFromParcel(Parcel parcel$$0) {
      // Each top-level parcel gets its own identity map, so ids are only meaningful within one
      // parcel.
      return new CompleteViewModel$$Parcelable(read(parcel$$0, new IdentityCollection()));
    }

    @Override
    public CompleteViewModel$$Parcelable[] newArray(int size) {
      return new CompleteViewModel$$Parcelable[size];
    }
  };
  
  public CompleteViewModel$$Parcelable(CompleteViewModel completeViewModel$$2) {
    completeViewModel$$0 = completeViewModel$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$1, int flags) {
        write(completeViewModel$$0, parcel$$1, flags, new IdentityCollection());
      }

  
  public static void write(CompleteViewModel completeViewModel$$3, Parcel parcel$$3, int flags$$1, IdentityCollection identityMap$$1) {

    // -1 means this instance has not been written yet; a known instance emits only its id.
    int identity$$1 = identityMap$$1.getKey(completeViewModel$$3);
    if (identity$$1 != -1) {
      parcel$$3.writeInt(identity$$1);
    } else {
      // The new id is written ahead of the fields so that read can register the instance under it.
      int this$$2 = identityMap$$1.put(completeViewModel$$3);
      parcel$$3.writeInt(this$$2);
      parcel$$3.writeString(completeViewModel$$3.address);
      parcel$$3.writeInt(completeViewModel$$3.totalPrice);
      parcel$$3.writeDouble(completeViewModel$$3.latitude);
      TicketType inner$$1 = completeViewModel$$3.type;

      // An enum is written as its constant name, and null as a null string; read maps the name
      // back with valueOf, so the constant names must match.
      parcel$$3.writeString(inner$$1 == null ? null : (inner$$1.name()));

      parcel$$3.writeString(completeViewModel$$3.productName);
      parcel$$3.writeString(completeViewModel$$3.carNumber);
      parcel$$3.writeString(completeViewModel$$3.parkinglotName);
      parcel$$3.writeLong(completeViewModel$$3.parkinglotSeq);
      // The boolean is written as 1 or 0, and read treats only 1 as true.
      parcel$$3.writeInt(completeViewModel$$3.showMarketingPopup ? 1 : 0);
      parcel$$3.writeLong(completeViewModel$$3.extensionCouSeq);
      parcel$$3.writeLong(completeViewModel$$3.seq);
      parcel$$3.writeString(completeViewModel$$3.notice);
      parcel$$3.writeDouble(completeViewModel$$3.longitude);
      NoticeType inner$$2 = completeViewModel$$3.ticketNoticeType;

      parcel$$3.writeString(inner$$2 == null ? null : (inner$$2.name()));
    }
  }

  

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public CompleteViewModel getParcel() {
    return completeViewModel$$0;
  }
  
  
  public static CompleteViewModel read(Parcel parcel$$4, IdentityCollection identityMap$$2) {
    int identity$$2 = parcel$$4.readInt();
    // A known id that is still only reserved means its object is mid-construction, which is a
    // loop; otherwise the stored instance is returned.
    if ((identityMap$$2).containsKey(identity$$2)) {
      if ((identityMap$$2).isReserved(identity$$2)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (CompleteViewModel) (identityMap$$2).get(identity$$2);
    }
    // A slot is reserved and the empty model is stored under it before its fields are read, so any
    // nested reference to it could resolve to this object.
    int key$$1 = (identityMap$$2).reserve();

    CompleteViewModel completeViewModel$$1;

    completeViewModel$$1 = new CompleteViewModel();
    (identityMap$$2).put(key$$1, completeViewModel$$1);



    completeViewModel$$1.address = parcel$$4.readString();
    completeViewModel$$1.totalPrice = parcel$$4.readInt();
    completeViewModel$$1.latitude = parcel$$4.readDouble();
    String type$$0 = parcel$$4.readString();
    completeViewModel$$1.type = type$$0 == null ? null : (TicketType.valueOf(type$$0));
    completeViewModel$$1.productName = parcel$$4.readString();
    completeViewModel$$1.carNumber = parcel$$4.readString();
    completeViewModel$$1.parkinglotName = parcel$$4.readString();
    completeViewModel$$1.parkinglotSeq = parcel$$4.readLong();
    completeViewModel$$1.showMarketingPopup = parcel$$4.readInt()==1;
    completeViewModel$$1.extensionCouSeq = parcel$$4.readLong();
    completeViewModel$$1.seq = parcel$$4.readLong();
    completeViewModel$$1.notice = parcel$$4.readString();
    completeViewModel$$1.longitude = parcel$$4.readDouble();
    String ticketNoticeType$$0 = parcel$$4.readString();
    completeViewModel$$1.ticketNoticeType = ticketNoticeType$$0 == null ? null : (NoticeType.valueOf(ticketNoticeType$$0));
    (identityMap$$2).put(identity$$2, completeViewModel$$1);
    return completeViewModel$$1;
  }
}
