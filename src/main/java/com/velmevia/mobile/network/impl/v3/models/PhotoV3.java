/*
 * Plain holder for a photo's file name, thumbnail, and int width and height.
 */
package com.velmevia.mobile.network.impl.v3.models;

public class PhotoV3 {
    public String file_name;
    public String thumbnail;
    public int width;
    public int height;
}
