/*
 * Describes a pin icon: a long id, int width and height, and two file names.
 */
package com.velmevia.mobile.network.impl.v3.models;

public class PinIconV3 {
    public long pinIconSeq;
    public int width;
    public int height;
    public String file_name;
    public String file_name_2x;
}
