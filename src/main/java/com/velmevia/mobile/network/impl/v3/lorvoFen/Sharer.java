/*
 * Holds four public String fields and has no toString override.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

public class Sharer {
    public String userSeaq;
    public String thumbnail;
    public String phone;
    public String name;
}
