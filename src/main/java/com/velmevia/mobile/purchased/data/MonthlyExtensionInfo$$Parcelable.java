/*
 * Wraps a MonthlyExtensionInfo so it can travel in an Android Parcel, using Parceler's
 * IdentityCollection to track instances. writeToParcel and CREATOR each start a fresh identity map
 * and pass it to the static write and read, which other wrappers can also call with a shared map.
 * write emits an identity int and then the eleven fields in a fixed order, and read takes them
 * back in exactly that order. Any change to one sequence must be matched in the other, or every
 * later field is misread.
 */
package com.velmevia.mobile.purchased.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class MonthlyExtensionInfo$$Parcelable
    implements Parcelable, ParcelWrapper<com.velmevia.mobile.purchased.data.MonthlyExtensionInfo>
{
  private com.velmevia.mobile.purchased.data.MonthlyExtensionInfo monthlyExtensionInfo;

  public static final Parcelable.Creator<com.velmevia.mobile.purchased.data.MonthlyExtensionInfo$$Parcelable> CREATOR
      = new Creator<com.velmevia.mobile.purchased.data.MonthlyExtensionInfo$$Parcelable>() {
    @Override
    public com.velmevia.mobile.purchased.data.MonthlyExtensionInfo$$Parcelable createFromParcel(Parcel parcel) {
      return new com.velmevia.mobile.purchased.data.MonthlyExtensionInfo$$Parcelable(
          read(parcel, new IdentityCollection()));
    }

    @Override
    public com.velmevia.mobile.purchased.data.MonthlyExtensionInfo$$Parcelable[] newArray(int size) {
      return new com.velmevia.mobile.purchased.data.MonthlyExtensionInfo$$Parcelable[size];
    }
  };

  public MonthlyExtensionInfo$$Parcelable(com.velmevia.mobile.purchased.data.MonthlyExtensionInfo info) {
    monthlyExtensionInfo = info;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    write(monthlyExtensionInfo, parcel, flags, new IdentityCollection());
  }

  public static void write(com.velmevia.mobile.purchased.data.MonthlyExtensionInfo info, Parcel parcel, int flags, IdentityCollection identityMap) {
    int identity = identityMap.getKey(info);
    // An instance already in the map writes only its key. For example, writing the same object
    // twice with one map writes the full fields once and a bare id the second time.
    if (identity != -1) {
      parcel.writeInt(identity);
    } else {
      identity = identityMap.put(info);
      parcel.writeInt(identity);
      // The field order from here on must stay identical to the read order below.
      parcel.writeInt(info.totalPrice);
      // Dates go through writeSerializable, so a null date is written and read back as null.
      parcel.writeSerializable(info.endDate);
      parcel.writeString(info.parkinglotName);
      parcel.writeLong(info.parkinglotSeq);
      parcel.writeLong(info.couponTypeSeq);
      parcel.writeString(info.carNum);
      parcel.writeLong(info.copSeq);
      parcel.writeLong(info.extendsionCouSeq);
      parcel.writeSerializable(info.startDate);
      parcel.writeString(info.ticketName);
      parcel.writeString(info.notice);
    }
  }

  public static com.velmevia.mobile.purchased.data.MonthlyExtensionInfo read(Parcel parcel, IdentityCollection identityMap) {
    com.velmevia.mobile.purchased.data.MonthlyExtensionInfo info;
    int identity = parcel.readInt();
    // A known id that is still reserved means its object is only partly built, so returning it
    // would expose an incomplete instance. Any other known id returns the earlier object.
    if (identityMap.containsKey(identity)) {
      if (identityMap.isReserved(identity)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      } else return (com.velmevia.mobile.purchased.data.MonthlyExtensionInfo) identityMap.get(identity);
    } else {
      // The new, still empty, instance is registered under a reservation before any field is read.
      int reservation = identityMap.reserve();
      info = new com.velmevia.mobile.purchased.data.MonthlyExtensionInfo();
      identityMap.put(reservation, info);
      info.totalPrice = parcel.readInt();
      info.endDate = (java.util.Date) parcel.readSerializable();
      info.parkinglotName = parcel.readString();
      info.parkinglotSeq = parcel.readLong();
      info.couponTypeSeq = parcel.readLong();
      info.carNum = parcel.readString();
      info.copSeq = parcel.readLong();
      info.extendsionCouSeq = parcel.readLong();
      info.startDate = (java.util.Date) parcel.readSerializable();
      info.ticketName = parcel.readString();
      info.notice = parcel.readString();
      // Registering under the stream's own id lets later back-references with that id resolve to
      // this instance.
      identityMap.put(identity, info);
      return info;
    }
  }

  @Override
  public com.velmevia.mobile.purchased.data.MonthlyExtensionInfo getParcel() {
    return monthlyExtensionInfo;
  }
}
