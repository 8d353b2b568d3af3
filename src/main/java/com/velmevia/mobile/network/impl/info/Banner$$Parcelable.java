/*
 * Converts a Banner to and from an Android Parcel. writeToParcel and CREATOR each start a fresh
 * IdentityCollection and hand it to the static write or read, which can also be called with a
 * shared context by outer objects. write emits an id followed by twelve fields, and read consumes
 * them in the same order or returns an instance already known under that id.
 */
package com.velmevia.mobile.network.impl.info;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelerRuntimeException;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

/**
 * Parcel wrapper for Banner with back-reference handling: an instance already written in the same
 * IdentityCollection is written again only as its id.
 */
public class Banner$$Parcelable
    implements Parcelable, ParcelWrapper<Banner>
{

    private Banner banner;
    /**
     * createFromParcel wraps whatever read returns. Because each call gets a new
     * IdentityCollection, back-references are resolved only within this one parcel.
     */
    public static final Creator<Banner$$Parcelable> CREATOR = new Creator<Banner$$Parcelable>() {
        public Banner$$Parcelable createFromParcel(Parcel source) {
            return new Banner$$Parcelable(Banner$$Parcelable.read(source, new IdentityCollection()));
        }

        public Banner$$Parcelable[] newArray(int size) {
            return new Banner$$Parcelable[size];
        }

    }
    ;

    public Banner$$Parcelable(Banner banner) {
        super();
        this.banner = banner;
    }

    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        write(banner, dest, flags, new IdentityCollection());
    }

    public Banner getParcel() {
        return banner;
    }

    public static void write(Banner banner, Parcel parcel, int flags, IdentityCollection parcelContext) {
        // Looks the banner up in this parcel context to see whether it was already written.
        int id = parcelContext.getKey(banner);
        // -1 means this instance has not been written yet
        if (id != -1) {
            parcel.writeInt(id);
            return;
        }
        // put registers the banner and returns its new id. The id is written first so read can
        // recognise later references to the same object.
        parcel.writeInt(parcelContext.put(banner));
        // This field order is the wire format, and read takes the fields back in exactly this
        // sequence. Adding or reordering a field means changing both methods together; the two
        // ints, width and height, sit at positions six and twelve.
        parcel.writeString(banner.lng);
        parcel.writeString(banner.filePath);
        parcel.writeString(banner.urlScheme);
        parcel.writeString(banner.urlAppstore);
        parcel.writeString(banner.bannerSeq);
        parcel.writeInt(banner.width);
        parcel.writeString(banner.parkinglotSeq);
        parcel.writeString(banner.noticeSeq);
        parcel.writeString(banner.type);
        parcel.writeString(banner.lat);
        parcel.writeString(banner.url);
        parcel.writeInt(banner.height);
    }

    public static Banner read(Parcel parcel, IdentityCollection parcelContext) {
        Banner banner;
        // The leading int is either a back-reference to an instance already read in this context
        // or the id of a new one that follows.
        int id = parcel.readInt();
        if (parcelContext.containsKey(id)) {
            // A reserved id belongs to an instance still being filled in, so meeting it again
            // would mean reading an object inside itself.
            if (parcelContext.isReserved(id)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            } else {
                banner = ((Banner) parcelContext.get(id));
                return banner;
            }
        } else {
            // The empty Banner is registered under a reserved id before its fields are read. A
            // self-reference met during reading is then caught above instead of recursing.
            int reservedId = parcelContext.reserve();
            Banner newBanner = new Banner();
            parcelContext.put(reservedId, newBanner);
            newBanner.lng = parcel.readString();
            newBanner.filePath = parcel.readString();
            newBanner.urlScheme = parcel.readString();
            newBanner.urlAppstore = parcel.readString();
            newBanner.bannerSeq = parcel.readString();
            newBanner.width = parcel.readInt();
            newBanner.parkinglotSeq = parcel.readString();
            newBanner.noticeSeq = parcel.readString();
            newBanner.type = parcel.readString();
            newBanner.lat = parcel.readString();
            newBanner.url = parcel.readString();
            newBanner.height = parcel.readInt();
            // Registering the banner under the id from the stream lets later back-references in
            // the same parcel return this exact object.
            parcelContext.put(id, newBanner);
            return newBanner;
        }
    }

}
