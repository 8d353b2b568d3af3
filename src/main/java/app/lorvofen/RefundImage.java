/*
 * Wraps a refund attachment that may be a local file, a server-side photo, both or neither, so it
 * can travel between Android components as a Parcelable. writeToParcel flattens the file to its
 * absolute path and the photo to five fields, and CREATOR reads them back in the same order to
 * rebuild both parts. Either part can be null after a round trip.
 */
package app.lorvofen;

import android.os.Parcel;
import android.os.Parcelable;

import com.velmevia.mobile.data.network.model.ticket.Photo;

import java.io.File;

public final class RefundImage implements Parcelable {

    public File file;
    public Photo photo;

    public RefundImage() {

    }

    public RefundImage(Photo photo) {
        this.photo = photo;

    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public String toString() {

        return "RequestImage{" + "image=" + file + ", photo=" + photo + '}';
    }

    /**
     * Always writes six values in fixed order: path, width, height, fileName, thumbnail, desc.
     * With no photo it writes 0, 0 and three nulls, so the reader never has to branch on presence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(null != file ? file.getAbsolutePath() : null);

        int width = 0;
        int height = 0;
        String fileName = null;
        String thumbnail = null;
        String desc = null;

        if (null != photo) {
            width = photo.width;
            height = photo.height;
            fileName = photo.fileName;
            thumbnail = photo.thumbnail;
            desc = photo.desc;
        }

        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(fileName);
        dest.writeString(thumbnail);
        dest.writeString(desc);
    }

    public static final Creator<RefundImage> CREATOR = new Creator<RefundImage>() {

        @Override
        public RefundImage createFromParcel(Parcel source) {

            RefundImage request = new RefundImage();
            String filePath = source.readString();

            if (null != filePath) {
                request.file = new File(filePath);
            }

            // These reads must stay in the order writeToParcel wrote them; reading out of order
            // would shift every later field.
            final int width = source.readInt();
            final int height = source.readInt();
            final String fileName = source.readString();
            final String thumbnail = source.readString();
            final String desc = source.readString();

            // A photo is rebuilt only when both fileName and thumbnail arrived; otherwise width,
            // height and desc are read and dropped, so a photo missing either of those two fields
            // comes back as null.
            if (null != fileName && null != thumbnail) {

                Photo photo = new Photo();
                photo.width = width;
                photo.height = height;
                photo.fileName = fileName;
                photo.thumbnail = thumbnail;
                photo.desc = desc;

                request.photo = photo;
            }

            return request;
        }

        @Override
        public RefundImage[] newArray(int size) {

            return new RefundImage[size];
        }
    };
}
