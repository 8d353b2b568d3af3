/*
 * Converts a MyTicketListResult to and from an Android Parcel. The wire form is an identity int,
 * the ticket list as a length followed by one MyTicket record per entry, then resultCode and
 * message. MyTicket records are handled by MyTicket$$Parcelable with the same IdentityCollection
 * passed along. A read always yields an ArrayList, whatever List implementation was written.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class MyTicketListResult$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketListResult> {

  /**
   * Each rebuilt wrapper starts from an empty IdentityCollection, so identities never carry over
   * between parcels.
   */
  public static final Parcelable.Creator<MyTicketListResult$$Parcelable> CREATOR =
      new Parcelable.Creator<MyTicketListResult$$Parcelable>() {
        @SuppressWarnings({"unchecked"})
        @Override
        public MyTicketListResult$$Parcelable createFromParcel(Parcel parcel) {
          return new MyTicketListResult$$Parcelable(
              MyTicketListResult$$Parcelable.read(parcel, new IdentityCollection()));
        }

        @Override
        public MyTicketListResult$$Parcelable[] newArray(int size) {
          return new MyTicketListResult$$Parcelable[size];
        }
      };

  private com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketListResult
      myTicketListResult$$0;

  public MyTicketListResult$$Parcelable(
      com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketListResult myTicketListResult) {
    myTicketListResult$$0 = myTicketListResult;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    MyTicketListResult$$Parcelable.write(myTicketListResult$$0, parcel, flags, new IdentityCollection());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketListResult getParcel() {
    return myTicketListResult$$0;
  }

  /**
   * Returns the cached object for a known identity and throws while that identity is still
   * reserved. Otherwise it reads the list, resultCode and message in write order.
   */
  public static com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketListResult read(
      Parcel parcel, IdentityCollection parcelContext) {
    com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketListResult myTicketListResult;
    int identity = parcel.readInt();
    if (parcelContext.containsKey(identity)) {
      if (parcelContext.isReserved(identity)) {
        throw new ParcelerRuntimeException(
            "An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return (com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketListResult)
          parcelContext.get(identity);
    }
    // Reserve an id while the instance is built so that a reference back to it is detected
    int reservedId = parcelContext.reserve();
    myTicketListResult =
        new com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketListResult();
    parcelContext.put(reservedId, myTicketListResult);
    ArrayList<MyTicket> tickets;
    // Length prefix: -1 gives null and 0 an empty list. For example, 3 means three MyTicket
    // records follow before resultCode.
    int size = parcel.readInt();
    if (size < 0) {
      tickets = null;
    } else {
      // Capacity is preset to the known size so adding never regrows. The result is an ArrayList
      // even if the writer held another List type.
      tickets = new ArrayList<>(size);
      for (int index = 0; index < size; ++index) {
        tickets.add(
            MyTicket$$Parcelable.read(parcel, parcelContext)
        );
      }
    }
    myTicketListResult.tickets = tickets;
    myTicketListResult.resultCode = parcel.readInt();
    myTicketListResult.message = parcel.readString();
    // Registering under the parcel's identity lets later back-references to this id return the
    // finished object.
    parcelContext.put(identity, myTicketListResult);
    return myTicketListResult;
  }

  public static void write(
      com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicketListResult myTicketListResult,
      Parcel parcel,
      int flags,
      IdentityCollection parcelContext) {
    int identity = parcelContext.getKey(myTicketListResult);
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      parcel.writeInt(parcelContext.put(myTicketListResult));
      // A null list is written as -1 and an empty one as 0, so the reader can restore either
      // exactly.
      if (myTicketListResult.tickets == null) {
        parcel.writeInt(-1);
      } else {
        parcel.writeInt(myTicketListResult.tickets.size());
        for (com.velmevia.mobile.network.impl.v3.lorvoFen.MyTicket
            myTicket : myTicketListResult.tickets) {
          // The same context is passed so ticket records share one identity numbering with this
          // object.
          MyTicket$$Parcelable.write(myTicket, parcel, flags, parcelContext);
        }
      }
      // resultCode and message must follow the last ticket, matching the order read consumes them.
      parcel.writeInt(myTicketListResult.resultCode);
      parcel.writeString(myTicketListResult.message);
    }
  }
}
