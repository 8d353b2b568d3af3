/*
 * Serializes a TicketDetailViewModel into an Android Parcel and rebuilds it, wrapping the model so
 * it can go wherever a Parcelable is needed. write and read walk the fields in one fixed order.
 * They hand nested TicketValue and ImageViewPagerItem objects to those types' own wrappers,
 * passing the same IdentityCollection. This lets a model met twice in one parcel operation be
 * stored once and referred to by key afterwards. CREATOR and writeToParcel are the platform entry
 * points, and each starts a fresh IdentityCollection.
 */
package com.velmevia.mobile.main.details.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem;
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem$$Parcelable;
import com.velmevia.mobile.main.maps.model.TicketValue;
import com.velmevia.mobile.main.maps.model.TicketValue$$Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class TicketDetailViewModel$$Parcelable implements Parcelable, ParcelWrapper<TicketDetailViewModel> {
  /**
   * The wrapped model; getParcel hands it back after CREATOR has rebuilt it.
   */
  private TicketDetailViewModel ticketDetailViewModel;

  public static final Parcelable.Creator<TicketDetailViewModel$$Parcelable> CREATOR
    = new Parcelable.Creator<TicketDetailViewModel$$Parcelable>() {
    @Override public TicketDetailViewModel$$Parcelable createFromParcel(Parcel parcel) {
      return new TicketDetailViewModel$$Parcelable(read(parcel, new IdentityCollection()));
    }

    @Override public TicketDetailViewModel$$Parcelable[] newArray(int size) {
      return new TicketDetailViewModel$$Parcelable[size];
    }
  };

  public TicketDetailViewModel$$Parcelable(TicketDetailViewModel ticketDetailViewModel$$2) {
    this.ticketDetailViewModel = ticketDetailViewModel$$2;
  }

  @Override public void writeToParcel(Parcel parcel, int flags) {
    write(ticketDetailViewModel, parcel, flags, new IdentityCollection());
  }

  /**
   * Writes address, tickets, ticket, parkinglotName, latitude, parkinglotSeq, parkinglotImages,
   * longitude, and read must consume them in exactly this order. Adding or moving a field on one
   * side alone shifts every later value.
   */
  public static void write(TicketDetailViewModel ticketDetailViewModel$$2, Parcel parcel, int flags,
      IdentityCollection identityCollection) {
    int identity = identityCollection.getKey(ticketDetailViewModel$$2);
    // Already written in this operation, so only its key goes out.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(identityCollection.put(ticketDetailViewModel$$2));
      parcel.writeString(ticketDetailViewModel$$2.address);
      // A size of -1 marks a null list, which read turns back into null; an empty list writes 0
      // and comes back as an empty ArrayList.
      if (ticketDetailViewModel$$2.tickets == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(ticketDetailViewModel$$2.tickets.size());
        for (TicketValue item$$2 : ticketDetailViewModel$$2.tickets) {
          TicketValue$$Parcelable.write(item$$2, parcel, flags, identityCollection);
        }
      }
      // Passed to the TicketValue wrapper as is, with no null check here.
      TicketValue$$Parcelable.write(ticketDetailViewModel$$2.ticket, parcel, flags, identityCollection);
      parcel.writeString(ticketDetailViewModel$$2.parkinglotName);
      parcel.writeDouble(ticketDetailViewModel$$2.latitude);
      parcel.writeLong(ticketDetailViewModel$$2.parkinglotSeq);
      if (ticketDetailViewModel$$2.parkinglotImages == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(ticketDetailViewModel$$2.parkinglotImages.size());
        for (ImageViewPagerItem item$$3 : ticketDetailViewModel$$2.parkinglotImages) {
          ImageViewPagerItem$$Parcelable.write(item$$3, parcel, flags, identityCollection);
        }
      }
      parcel.writeDouble(ticketDetailViewModel$$2.longitude);
    }
  }

  public static TicketDetailViewModel read(Parcel parcel, IdentityCollection identityCollection) {
    TicketDetailViewModel ticketDetailViewModel$$3;
    int identity = parcel.readInt();
    // A known key returns the instance already built, keeping shared references shared. A key that
    // is still reserved means this object is being read further up the stack, so reading stops
    // with an exception instead of looping.
    if (identityCollection.containsKey(identity)) {
      if (identityCollection.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (TicketDetailViewModel) identityCollection.get(identity);
    }
    // Reserves a slot and stores the still-empty model there before any field is read, so nested
    // reads that point back to it can find it.
    int position = identityCollection.reserve();
    ticketDetailViewModel$$3 = new TicketDetailViewModel();
    identityCollection.put(position, ticketDetailViewModel$$3);
    ticketDetailViewModel$$3.address = parcel.readString();
    int listSize$$1 = parcel.readInt();
    ArrayList<TicketValue> list$$3;
    if (listSize$$1 < 0) {
      list$$3 = null;
    } else {
      list$$3 = new ArrayList<>(listSize$$1);
      for (int list$$5 = 0; list$$5 < listSize$$1; list$$5++) {
        TicketValue item$$6 = TicketValue$$Parcelable.read(parcel, identityCollection);
        list$$3.add(item$$6);
      }
    }
    ticketDetailViewModel$$3.tickets = list$$3;
    ticketDetailViewModel$$3.ticket = TicketValue$$Parcelable.read(parcel, identityCollection);
    ticketDetailViewModel$$3.parkinglotName = parcel.readString();
    ticketDetailViewModel$$3.latitude = parcel.readDouble();
    ticketDetailViewModel$$3.parkinglotSeq = parcel.readLong();
    int listSize$$2 = parcel.readInt();
    ArrayList<ImageViewPagerItem> list$$23;
    if (listSize$$2 < 0) {
      list$$23 = null;
    } else {
      list$$23 = new ArrayList<>(listSize$$2);
      for (int list$$25 = 0; list$$25 < listSize$$2; list$$25++) {
        ImageViewPagerItem item$$8 = ImageViewPagerItem$$Parcelable.read(parcel, identityCollection);
        list$$23.add(item$$8);
      }
    }
    ticketDetailViewModel$$3.parkinglotImages = list$$23;
    ticketDetailViewModel$$3.longitude = parcel.readDouble();
    // Also stores the finished model under the key read from the parcel, which later references in
    // the same parcel use.
    identityCollection.put(identity, ticketDetailViewModel$$3);
    return ticketDetailViewModel$$3;
  }

  /**
   * Flags no file descriptors or other special contents.
   */
  @Override public int describeContents() {
    return 0;
  }

  @Override public TicketDetailViewModel getParcel() {
    return ticketDetailViewModel;
  }
}
