package com.velmevia.mobile.network.impl.v3.ticket.detail;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

/**
 * Parcelable wrapper for Photo. The write and read order of fields must match exactly, or every
 * later field is misread.
 */
public class Photo$$Parcelable implements Parcelable, ParcelWrapper<Photo> {
    private Photo photo;

    public static final Parcelable.Creator<Photo$$Parcelable> CREATOR = new Creator<Photo$$Parcelable>() {
        @Override
        public Photo$$Parcelable createFromParcel(Parcel source) {
            // Each top-level read starts a fresh IdentityCollection, so shared identity lasts for one
            // parcel only.
            return new Photo$$Parcelable(Photo$$Parcelable.read(source, new IdentityCollection()));
        }

        @Override
        public Photo$$Parcelable[] newArray(int size) {
            return new Photo$$Parcelable[size];
        }
    };

    public Photo$$Parcelable(Photo photo) {
        this.photo = photo;
    }

    @Override
    public Photo getParcel() {
        return photo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(photo, parcel, flags, new IdentityCollection());
    }

    public static void write(Photo photo, Parcel parcel, int i, IdentityCollection parcel$$Identity) {
        // -1 means this Photo has not been written yet in this pass.
        int key = parcel$$Identity.getKey(photo);
        if(key != -1) {
            // An instance seen before is written as its key alone, so a shared Photo is read back
            // as one object, not two.
            parcel.writeInt(key);
            return;
        }

        int identity = parcel$$Identity.put(photo);
        // The new identity goes first so that read() can resolve references before any field data.
        parcel.writeInt(identity);
        // The field order file_name, thumbnail, width, height, pictureDesc is the wire format that
        // read() depends on.
        parcel.writeString(photo.file_name);
        parcel.writeString(photo.thumbnail);
        parcel.writeString(photo.width);
        parcel.writeString(photo.height);
        parcel.writeString(photo.pictureDesc);
    }

    public static Photo read(Parcel parcel, IdentityCollection parcel$$Identity) {
        int id = parcel.readInt();
        if(parcel$$Identity.containsKey(id)) {
            // A reserved id means the object is still being built, so a reference to it would
            // create a loop.
            if(parcel$$Identity.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }

            return (Photo)parcel$$Identity.get(id);
        }

        // reserve a slot so that self references during reading are detected
        int identity = parcel$$Identity.reserve();
        Photo photo = new Photo();
        parcel$$Identity.put(identity, photo);
        photo.file_name = parcel.readString();
        photo.thumbnail = parcel.readString();
        photo.width = parcel.readString();
        photo.height = parcel.readString();
        photo.pictureDesc = parcel.readString();
        // The object is also stored under the id from the stream, so later references to that id
        // resolve to it.
        parcel$$Identity.put(id, photo);
        return photo;
    }
}
