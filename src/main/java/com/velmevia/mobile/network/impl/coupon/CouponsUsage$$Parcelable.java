/*
 * Carries a CouponsUsage across an Android Parcel as an int id, the three strings, the three
 * counts, then the parkinglots array as a length followed by one CouponsParkinglots entry each.
 * Every nested entry goes through the same IdentityCollection. A lot that appears twice in the
 * array is written once and read back as one shared instance. The usage itself, if met again in
 * that collection, travels as its id alone. read must consume the values in exactly the order
 * write produced them.
 */
package com.velmevia.mobile.network.impl.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper for CouponsUsage. Its fields are startAt, endAt, dayOfWeek, minimumPrice,
 * originalCount, remainingCount and the parkinglots array, in that order.
 */
public class CouponsUsage$$Parcelable
    implements Parcelable, ParcelWrapper<CouponsUsage>
{

    private CouponsUsage couponsUsage;
    public static final Creator<CouponsUsage$$Parcelable> CREATOR = new Creator<CouponsUsage$$Parcelable>() {


        public CouponsUsage$$Parcelable createFromParcel(Parcel parcel) {
            return new CouponsUsage$$Parcelable(CouponsUsage$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CouponsUsage$$Parcelable[] newArray(int size) {
            return new CouponsUsage$$Parcelable[size] ;
        }

    }
    ;

    public CouponsUsage$$Parcelable(CouponsUsage contents) {
        couponsUsage = contents;
    }

    public int describeContents() {
        return  0;
    }

    public CouponsUsage getParcel() {
        return couponsUsage;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // A new collection here means ids are only matched within this one write, not across
        // separate parcels.
        write(couponsUsage, parcel, flags, new IdentityCollection());
    }

    /**
     * On first sight the method writes the new id and the fields. After that it writes only
     * the id.
     */
    public static void write(CouponsUsage contents, Parcel parcel, int flags, IdentityCollection identity) {
        int i;
        i = identity.getKey(contents);
        if(i == -1) {
            // The id comes first so read can tell a new object from a reference before reading any
            // field.
            parcel.writeInt(identity.put(contents));
            parcel.writeString(contents.startAt);
            parcel.writeString(contents.endAt);
            parcel.writeString(contents.dayOfWeek);
            parcel.writeInt(contents.minimumPrice);
            parcel.writeInt(contents.originalCount);
            parcel.writeInt(contents.remainingCount);
            // A length of -1 marks a null array.
            if (contents.parkinglots == null) {
                parcel.writeInt(-1);
            } else {
                // For example, two lots give the int 2 then two entries, while an empty array
                // gives 0 and is read back as an empty array, not null.
                parcel.writeInt(contents.parkinglots.length);
                for (CouponsParkinglots parkinglot : contents.parkinglots) {
                    // Passing identity on lets the nested wrapper write a lot it has already
                    // written as its id alone.
                    CouponsParkinglots$$Parcelable.write(parkinglot, parcel, flags, identity);
                }
            }
        } else {
            parcel.writeInt(i);
        }
    }

    public static CouponsUsage read(Parcel parcel, IdentityCollection identity) {
        CouponsUsage couponsUsage;
        int i;
        int j = parcel.readInt();
        if(identity.containsKey(j)) {
            if(identity.isReserved(j))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (CouponsUsage) identity.get(j);
        }
        // reserve an id first so that a cyclic reference can be detected
        i = identity.reserve();
        couponsUsage = new CouponsUsage();
        identity.put(i, couponsUsage);
        couponsUsage.startAt = parcel.readString();
        couponsUsage.endAt = parcel.readString();
        couponsUsage.dayOfWeek = parcel.readString();
        couponsUsage.minimumPrice = parcel.readInt();
        couponsUsage.originalCount = parcel.readInt();
        couponsUsage.remainingCount = parcel.readInt();
        int length = parcel.readInt();
        // Only the -1 that write uses for a null array is negative, so this branch restores null.
        if (length < 0) {
            couponsUsage.parkinglots = null;
        } else {
            couponsUsage.parkinglots = new CouponsParkinglots[length];
            for (int k = 0; k < length; k++) {
                // Entries come back in the order written, and a lot repeated in the array resolves
                // to the instance built for its first entry.
                couponsUsage.parkinglots[k] = CouponsParkinglots$$Parcelable.read(parcel, identity);
            }
        }
        // Filed under the parcel's id so a later id-only reference returns this object.
        identity.put(j, couponsUsage);
        return couponsUsage;
    }
}
