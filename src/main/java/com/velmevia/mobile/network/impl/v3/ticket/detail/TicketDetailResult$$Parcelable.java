/*
 * Moves a TicketDetailResult, including the TicketV3 fields it inherits, across an Android Parcel
 * with Parceler's identity tracking. The stream holds an identity key, then notice2, the photo
 * array, enteringNotice and notice, and then the inherited fields in the order
 * TicketV3$$Parcelable uses. Read must mirror write exactly. Photos are handed to
 * Photo$$Parcelable along with the same identity collection.
 */
package com.velmevia.mobile.network.impl.v3.ticket.detail;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class TicketDetailResult$$Parcelable implements Parcelable, ParcelWrapper<TicketDetailResult> {
    private TicketDetailResult ticketDetailResult;
    /**
     * Each parcel read starts a fresh IdentityCollection, so keys only mean something within one
     * parcel.
     */
    public static final Parcelable.Creator<TicketDetailResult$$Parcelable> CREATOR = new Parcelable.Creator<TicketDetailResult$$Parcelable>() {
        public TicketDetailResult$$Parcelable createFromParcel(Parcel parcel) {
            return new TicketDetailResult$$Parcelable(TicketDetailResult$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public TicketDetailResult$$Parcelable[] newArray(int size) {
            return new TicketDetailResult$$Parcelable[size];
        }
    };

    public TicketDetailResult$$Parcelable(TicketDetailResult result) {
        this.ticketDetailResult = result;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        TicketDetailResult$$Parcelable.write(this.ticketDetailResult, parcel, flags, new IdentityCollection());
    }

    public static void write(TicketDetailResult result, Parcel parcel, int flags, IdentityCollection identityMap) {
        // value holds this result's earlier key, or -1 when the collection has not seen it yet.
        int value = identityMap.getKey(result);
        if (value == -1) {
            parcel.writeInt(identityMap.put(result));
            parcel.writeString(result.notice2);
            // The array is written with a count prefix, where -1 stands for null. A null array
            // writes -1, an empty one writes 0, and two photos write 2 followed by two photo
            // entries.
            if (result.photos == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(result.photos.length);
                Photo[] photos = result.photos;
                int index = 0;
                int count = photos.length;
                while (index < count) {
                    // Elements are written in array order with the shared identityMap, and read
                    // consumes them in the same order.
                    Photo$$Parcelable.write(photos[index], parcel, flags, identityMap);
                    index++;
                }
            }
            parcel.writeString(result.enteringNotice);
            parcel.writeString(result.notice);
            parcel.writeString(result.couponTypeName);
            parcel.writeString(result.couponName);
            // value is reused for the 0/1 boolean encoding once the key has been written.
            if (result.isOpen) {
                value = 1;
            } else {
                value = 0;
            }
            parcel.writeInt(value);
            parcel.writeInt(result.couponTypeGroup);
            parcel.writeInt(result.price);
            parcel.writeString(result.usingTimeLabel);
            if (result.isSoldOut) {
                value = 1;
            } else {
                value = 0;
            }
            parcel.writeInt(value);
            parcel.writeLong(result.couponSeq);
            parcel.writeLong(result.couponTypeSeq);
            parcel.writeLong(result.copSeq);
            parcel.writeString(result.usingDateLabel);
            parcel.writeString(result.nextTimeLabel);
        } else {
            // already written: only its identity key is stored
            parcel.writeInt(value);
        }
    }

    public TicketDetailResult getParcel() {
        return this.ticketDetailResult;
    }

    public static TicketDetailResult read(Parcel parcel, IdentityCollection identityMap) {
        TicketDetailResult result;
        // A new key means the fields follow, while a known key refers to a result already rebuilt
        // from this parcel.
        int identity = parcel.readInt();
        if (!identityMap.containsKey(identity)) {
            // The result is registered under a reserved key before any field is read, so a nested
            // reference back to it resolves to this object.
            int reservation = identityMap.reserve();
            result = new TicketDetailResult();
            identityMap.put(reservation, result);
            result.notice2 = parcel.readString();
            // Any negative count restores null, so -1 round-trips a null array, and 0 gives an
            // empty array, not null.
            int photoCount = parcel.readInt();
            if (photoCount < 0) {
                result.photos = null;
            } else {
                result.photos = new Photo[photoCount];
                int index = 0;
                while (index < photoCount) {
                    result.photos[index] = Photo$$Parcelable.read(parcel, identityMap);
                    index++;
                }
            }
            result.enteringNotice = parcel.readString();
            result.notice = parcel.readString();
            result.couponTypeName = parcel.readString();
            result.couponName = parcel.readString();
            // Only 1 restores true, and any other int gives false.
            if (parcel.readInt() != 1) {
                result.isOpen = false;
            } else {
                result.isOpen = true;
            }
            result.couponTypeGroup = parcel.readInt();
            result.price = parcel.readInt();
            result.usingTimeLabel = parcel.readString();
            if (parcel.readInt() != 1) {
                result.isSoldOut = false;
            } else {
                result.isSoldOut = true;
            }
            result.couponSeq = parcel.readLong();
            result.couponTypeSeq = parcel.readLong();
            result.copSeq = parcel.readLong();
            result.usingDateLabel = parcel.readString();
            result.nextTimeLabel = parcel.readString();
            // Stores the result under the stream's key, so a later repeat of that key returns this
            // same object.
            identityMap.put(identity, result);
            return result;
        } else {
            // A key that is still only reserved names an object not finished building, so reading
            // stops with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                result = (TicketDetailResult) identityMap.get(identity);
                return result;
            }
        }
    }
}
