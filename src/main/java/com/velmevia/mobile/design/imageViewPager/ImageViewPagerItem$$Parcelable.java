/*
 * Writes an ImageViewPagerItem to an Android Parcel and reads it back, wrapping the item so it can
 * be passed as a Parcelable. Both write and read use an IdentityCollection to tag each instance
 * with an integer id. An instance seen again is written as its id alone and read back as the
 * cached object. read must consume fields in exactly the order write produces them: latitude,
 * width, url, desc, height, longitude.
 */
package com.velmevia.mobile.design.imageViewPager;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class ImageViewPagerItem$$Parcelable implements Parcelable, ParcelWrapper<ImageViewPagerItem> {

    private ImageViewPagerItem imageViewPagerItem$$0;

    public ImageViewPagerItem$$Parcelable(ImageViewPagerItem imageViewPagerItem$$2) {
        this.imageViewPagerItem$$0 = imageViewPagerItem$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(imageViewPagerItem$$0, parcel$$0, flags, new IdentityCollection());
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public ImageViewPagerItem getParcel() {
        return imageViewPagerItem$$0;
    }

    public static final Parcelable.Creator<ImageViewPagerItem$$Parcelable> CREATOR = new Creator<ImageViewPagerItem$$Parcelable>() {
        @Override
        public ImageViewPagerItem$$Parcelable createFromParcel(Parcel parcel$$0) {
            // Each unparcel starts with a fresh IdentityCollection, so ids only need to be unique
            // within one parcel.
            return new ImageViewPagerItem$$Parcelable(read(parcel$$0, new IdentityCollection()));
        }

        @Override
        public ImageViewPagerItem$$Parcelable[] newArray(int size) {
            return new ImageViewPagerItem$$Parcelable[size];
        }
    };

    public static ImageViewPagerItem read(Parcel parcel$$0, IdentityCollection parcelCache$$0) {
        int id$$0 = parcel$$0.readInt();
        // A known id returns the instance already built; an id still only reserved means the item
        // is being read while it is still under construction, so reading stops with an exception.
        if (parcelCache$$0.containsKey(id$$0)) {
            if (parcelCache$$0.isReserved(id$$0)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue." +
                "  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ImageViewPagerItem) parcelCache$$0.get(id$$0);
        }
        ImageViewPagerItem imageViewPagerItem$$1 = new ImageViewPagerItem();
        // The new object is registered under a freshly reserved id before its fields are read, and
        // afterwards it is stored under the id read from the parcel.
        int id$$1 = parcelCache$$0.reserve();

        parcelCache$$0.put(id$$1, imageViewPagerItem$$1);

        imageViewPagerItem$$1.latitude = parcel$$0.readDouble();
        imageViewPagerItem$$1.width = parcel$$0.readInt();
        imageViewPagerItem$$1.url = parcel$$0.readString();
        imageViewPagerItem$$1.desc = parcel$$0.readString();
        imageViewPagerItem$$1.height = parcel$$0.readInt();
        imageViewPagerItem$$1.longitude = parcel$$0.readDouble();
        parcelCache$$0.put(id$$0, imageViewPagerItem$$1);
        return imageViewPagerItem$$1;
    }

    public static void write(ImageViewPagerItem imageViewPagerItem$$2, Parcel parcel$$1, int flags$$0, IdentityCollection parcelCache$$1) {
        int id$$2 = parcelCache$$1.getKey(imageViewPagerItem$$2);
        // getKey returns -1 for an item not yet written, so only the first occurrence writes its
        // full fields.
        if (id$$2 != -1) {
            parcel$$1.writeInt(id$$2);
        } else {
            parcel$$1.writeInt(parcelCache$$1.put(imageViewPagerItem$$2));
            parcel$$1.writeDouble(imageViewPagerItem$$2.latitude);
            parcel$$1.writeInt(imageViewPagerItem$$2.width);
            parcel$$1.writeString(imageViewPagerItem$$2.url);
            parcel$$1.writeString(imageViewPagerItem$$2.desc);
            parcel$$1.writeInt(imageViewPagerItem$$2.height);
            parcel$$1.writeDouble(imageViewPagerItem$$2.longitude);
        }
    }
}
