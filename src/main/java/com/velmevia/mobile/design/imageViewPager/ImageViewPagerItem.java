/*
 * Image entry with url, description, pixel size and coordinates, marked @Parcel so
 * ImageViewPagerItem$$Parcelable can pass it between screens. The no-argument constructor is the
 * one the parcel reader calls.
 */
package com.velmevia.mobile.design.imageViewPager;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class ImageViewPagerItem {

    public String url;
    public String desc;
    public int width;
    public int height;

    public double longitude;
    public double latitude;

    public ImageViewPagerItem() {
        // Required empty bean constructor needed for Parcelable
    }

    public static List<ImageViewPagerItem> asImageViewPagerItemList(String[] urls) {
        List<ImageViewPagerItem> items = new ArrayList<>();
        // Null or empty input gives an empty list rather than null; each entry gets the url, a
        // null description and zero size.
        if (urls != null && urls.length > 0) {
            for (String url: urls) {
                items.add(new ImageViewPagerItem(url, null));
            }
        }
        return items;
    }

    public ImageViewPagerItem(String url, String desc) {
        this.url = url;
        this.desc = desc;
    }

    public ImageViewPagerItem(String url, String desc, int width, int height) {
        this.url = url;
        this.desc = desc;
        this.width = width;
        this.height = height;
    }

    /**
     * The Double arguments are unboxed, so passing null throws a NullPointerException.
     */
    public ImageViewPagerItem(Double latitude, Double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
