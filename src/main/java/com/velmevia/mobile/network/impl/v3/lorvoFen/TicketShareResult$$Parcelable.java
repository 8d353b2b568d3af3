/*
 * Wraps a TicketShareResult for passing through an Android Parcel with Parceler. write sends a
 * numeric index from the shared IdentityCollection and then every field in one fixed sequence.
 * Strings go as strings, the two sequence numbers as longs, coordinates as doubles and booleans as
 * ints. photos go as a length-prefixed list, and sharer goes through its own writer. read consumes
 * the index and the same sequence to rebuild the object. The sequence is the wire format, so
 * adding, removing or moving a field means editing write and read at the same position.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import android.os.Parcel;
import android.os.Parcelable;

import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;
import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

import org.parceler.ParcelerRuntimeException;

public class TicketShareResult$$Parcelable implements Parcelable, ParcelWrapper<com.velmevia.mobile.network.impl.v3.lorvoFen.TicketShareResult> {
    private TicketShareResult ticketShareResult;

    public TicketShareResult$$Parcelable(TicketShareResult wrapped) {
        ticketShareResult = wrapped;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(ticketShareResult, parcel, flags, new IdentityCollection());
    }

    public static void write(TicketShareResult value, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // getKey gives -1 for an object not yet seen. A seen object is written as its index alone,
        // and a new one takes the index returned by put, followed by its fields.
        int index = parcelContext.getKey(value);
        if (index != -1) {
            parcel.writeInt(index);
        } else {
            parcel.writeInt(parcelContext.put(value));
            // This field order does not follow the declaration order in TicketShareResult; read
            // depends on this exact order, not on the class layout.
            parcel.writeString(value.guName);
            // Booleans travel as ints, 1 for true and 0 for false.
            parcel.writeInt((value.isExtendedTicket ? 1 : 0));
            parcel.writeString(value.totalPrice);
            parcel.writeString(value.hashNumber);
            parcel.writeDouble(value.latitude);
            parcel.writeInt((value.isAbleExtend ? 1 : 0));
            // A null array is marked by -1 and an empty one by 0, so both survive the round trip.
            // For 3 photos the parcel holds 3, then three Photo records.
            if (value.photos == null) {
                parcel.writeInt(-1);
            } else { 
                parcel.writeInt(value.photos.length);
                for (Photo photo : value.photos) {
                    Photo$$Parcelable.write(photo, parcel, flags, parcelContext);
                }

            }parcel.writeString(value.shareType);
            parcel.writeString(value.paymentType);
            parcel.writeString(value.carSeq);
            parcel.writeString(value.usingTime);
            parcel.writeString(value.unitLabel);
            parcel.writeString(value.price);
            // The nested Sharer is written through the same parcelContext, so it draws its index
            // from this table.
            Sharer$$Parcelable.write(value.sharer, parcel, flags, parcelContext);
            parcel.writeString(value.shareUserPhone);
            parcel.writeString(value.__type);
            parcel.writeString(value.extendableHour);
            parcel.writeString(value.startTime);
            // paymentSeq is a long and must use writeLong here and readLong in read; a mismatched
            // width would shift every later field.
            parcel.writeLong(value.paymentSeq);
            parcel.writeDouble(value.longitude);
            parcel.writeInt((value.isAbleUsingPoint ? 1 : 0));
            parcel.writeString(value.commonNotice);
            parcel.writeString(value.address);
            parcel.writeString(value.comment2);
            parcel.writeString(value.carNum);
            parcel.writeLong(value.shareSeq);
            parcel.writeString(value.sharerSeq);
            parcel.writeString(value.userSeq);
            parcel.writeInt((value.isTestOperation ? 1 : 0));
            parcel.writeString(value.guSeq);
            parcel.writeInt((value.overTenMin ? 1 : 0));
            parcel.writeString(value.shareUserCarNum);
            parcel.writeString(value.comment);
            parcel.writeString(value.endTime);
            parcel.writeString(value.sharedParkinglotName);
            parcel.writeString(value.myPhone);
            parcel.writeString(value.parkingSeq);
            parcel.writeString(value.category);
            parcel.writeString(value.outTime);
            parcel.writeString(value.shareParkinglotNotice);
            parcel.writeString(value.status);
            parcel.writeString(value.statusCode);
        }
    }

    public int describeContents() {
        return 0;
    }

    public TicketShareResult getParcel() {
        return ticketShareResult;
    }

    public static final Parcelable.Creator<TicketShareResult$$Parcelable> CREATOR = new Parcelable.Creator<TicketShareResult$$Parcelable>() {
        public TicketShareResult$$Parcelable createFromParcel(Parcel parcel) {
            return new TicketShareResult$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public TicketShareResult$$Parcelable[] newArray(int size) {
            return new TicketShareResult$$Parcelable[size];
        }
    };

    /**
     * Returns the stored instance when the index is already complete. Otherwise it reserves a
     * handle, creates an empty TicketShareResult and fills it field by field in write's order.
     */
    public static TicketShareResult read(Parcel parcel, IdentityCollection parcelContext) {
        int index = parcel.readInt();
        if (parcelContext.containsKey(index)) {
            // A handle still under construction cannot be returned, so reading stops with a
            // ParcelerRuntimeException.
            if (parcelContext.isReserved(index)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (TicketShareResult) parcelContext.get(index);
        }
        int handle = parcelContext.reserve();
        TicketShareResult value = new TicketShareResult();
        parcelContext.put(handle, value);
        value.guName = parcel.readString();
        // Only an int equal to 1 gives true; 0 or any other value gives false.
        value.isExtendedTicket = (parcel.readInt() == 1);
        value.totalPrice = parcel.readString();
        value.hashNumber = parcel.readString();
        value.latitude = parcel.readDouble();
        value.isAbleExtend = (parcel.readInt() == 1);
        // A negative count gives a null array, and 0 gives an empty array. Any other count creates
        // an array of that size, filled by that many Photo reads.
        int photoCount = parcel.readInt();
        Photo[] photos;
        if (photoCount < 0) {
            photos = null;
        } else { 
            photos = new Photo[photoCount];
            for (int i = 0; i < photoCount; i++) {
                photos[i] = Photo$$Parcelable.read(parcel, parcelContext);
            }
        }value.photos = photos;
        value.shareType = parcel.readString();
        value.paymentType = parcel.readString();
        value.carSeq = parcel.readString();
        value.usingTime = parcel.readString();
        value.unitLabel = parcel.readString();
        value.price = parcel.readString();
        // Sharer is read at the same point in the sequence where write placed it, using the same
        // parcelContext.
        value.sharer = Sharer$$Parcelable.read(parcel, parcelContext);
        value.shareUserPhone = parcel.readString();
        value.__type = parcel.readString();
        value.extendableHour = parcel.readString();
        value.startTime = parcel.readString();
        value.paymentSeq = parcel.readLong();
        value.longitude = parcel.readDouble();
        value.isAbleUsingPoint = (parcel.readInt() == 1);
        value.commonNotice = parcel.readString();
        value.address = parcel.readString();
        value.comment2 = parcel.readString();
        value.carNum = parcel.readString();
        value.shareSeq = parcel.readLong();
        value.sharerSeq = parcel.readString();
        value.userSeq = parcel.readString();
        value.isTestOperation = (parcel.readInt() == 1);
        value.guSeq = parcel.readString();
        value.overTenMin = (parcel.readInt() == 1);
        value.shareUserCarNum = parcel.readString();
        value.comment = parcel.readString();
        value.endTime = parcel.readString();
        value.sharedParkinglotName = parcel.readString();
        value.myPhone = parcel.readString();
        value.parkingSeq = parcel.readString();
        value.category = parcel.readString();
        value.outTime = parcel.readString();
        value.shareParkinglotNotice = parcel.readString();
        value.status = parcel.readString();
        value.statusCode = parcel.readString();
        // The instance is stored under its index only after every field has been read, so a later
        // lookup of this index returns a complete object.
        parcelContext.put(index, value);
        return value;
    }
}
