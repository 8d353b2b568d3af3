package com.velmevia.mobile.network.impl.v3.ticket.detail;

import android.text.TextUtils;

import java.util.Map;

import org.parceler.Parcel;

/**
 * A ticket or lot photo as the server sends it: file and thumbnail names, the pixel size as
 * text, and an optional description.
 */
@Parcel
public class Photo {
    public String file_name;
    public String thumbnail;
    public String width;
    public String height;
    public String pictureDesc;

    /**
     * A photo from one entry of a lot's photo map; null when the entry has no file name.
     */
    public static Photo parse(Map<String, String> map) {
        if (map == null || TextUtils.isEmpty(map.get("file_name"))) {
            return null;
        }
        Photo photo = new Photo();
        photo.file_name = map.get("file_name");
        photo.thumbnail = map.get("thumbnail");
        photo.width = map.get("width");
        photo.height = map.get("height");
        photo.pictureDesc = map.get("pictureDesc");
        return photo;
    }

    @Override
    public String toString() {
        return "Photo{" +
                "file_name='" + file_name + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                ", pictureDesc='" + pictureDesc + '\'' +
                '}';
    }
}
