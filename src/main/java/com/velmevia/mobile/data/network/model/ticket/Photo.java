/*
 * Holds one ticket photo: its width and height, the fileName and thumbnail strings, and a
 * description. The Parceler annotation links it to Photo$$Parcelable, which builds it with the
 * no-argument constructor and sets these public fields.
 */
package com.velmevia.mobile.data.network.model.ticket;

import org.parceler.Parcel;

@Parcel
public class Photo {
    public int width;
    public int height;
    public String fileName;
    public String thumbnail;
    public String desc;

    @Override
    public String toString() {
        return "Photo{" +
                "width=" + width +
                ", height=" + height +
                ", fileName='" + fileName + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
