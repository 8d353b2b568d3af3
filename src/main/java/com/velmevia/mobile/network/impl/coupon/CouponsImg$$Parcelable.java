/*
 * Converts a CouponsImg, which is a thumbnail plus an array of contents entries, to and from a
 * Parcel. The thumbnail goes through CouponsThumbnail$$Parcelable and each array element through
 * CouponsContents$$Parcelable, all with the same IdentityCollection. The array is prefixed by its
 * length so that read can size it before reading the elements.
 */
package com.velmevia.mobile.network.impl.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

public class CouponsImg$$Parcelable
    implements Parcelable, ParcelWrapper<CouponsImg>
{

    private CouponsImg couponsImg;
    public static final Creator<CouponsImg$$Parcelable> CREATOR = new Creator<CouponsImg$$Parcelable>() {


        public CouponsImg$$Parcelable createFromParcel(Parcel parcel) {
            return new CouponsImg$$Parcelable(CouponsImg$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public CouponsImg$$Parcelable[] newArray(int size) {
            return new CouponsImg$$Parcelable[size] ;
        }

    }
    ;

    public CouponsImg$$Parcelable(CouponsImg img) {
        couponsImg = img;
    }

    public int describeContents() {
        return  0;
    }

    public CouponsImg getParcel() {
        return couponsImg;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(couponsImg, parcel, flags, new IdentityCollection());
    }

    public static void write(CouponsImg img, Parcel parcel, int flags, IdentityCollection identity) {
        CouponsContents[] contents;
        int i;
        i = identity.getKey(img);
        if(i == -1) {
            parcel.writeInt(identity.put(img));
            CouponsThumbnail$$Parcelable.write(img.thumbnail, parcel, flags, identity);
            // -1 marks a null array; otherwise the length is written, then one record per element.
            // With two entries this writes 2 and then two CouponsContents records, and if both
            // slots hold the same object, the second record is only its key.
            if(img.contents == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(img.contents.length);
                for(int j = 0; j < img.contents.length; j++) {
                    contents = img.contents;
                    CouponsContents$$Parcelable.write(contents[j], parcel, flags, identity);
                }

            }
        } else {
            parcel.writeInt(i);
        }
    }

    public static CouponsImg read(Parcel parcel, IdentityCollection identity) {
        CouponsImg couponsImg;
        int i;
        i = parcel.readInt();
        if(identity.containsKey(i)) {
            if(identity.isReserved(i))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            return (CouponsImg) identity.get(i);
        }
        // reserve an id first so that a cyclic reference can be detected
        int j = identity.reserve();
        couponsImg = new CouponsImg();
        identity.put(j, couponsImg);
        couponsImg.thumbnail = CouponsThumbnail$$Parcelable.read(parcel, identity);
        // j is reused here for the array length after holding the reserved key.
        j = parcel.readInt();
        // A negative length restores null, while 0 gives an empty array, so null and empty arrays
        // come back as different values.
        if(j < 0) {
            couponsImg.contents = null;
        } else {
            couponsImg.contents = new CouponsContents[j];
            for(int k = 0; k < j; k++) {
                couponsImg.contents[k] = CouponsContents$$Parcelable.read(parcel, identity);
            }
        }
        // i still holds the key read at the start, and it is used to register the finished
        // instance.
        identity.put(i, couponsImg);
        return couponsImg;
    }
}
