/*
 * Plain holder for a text, a timestamp string and an int type.
 */
package com.velmevia.mobile.network.impl.v3.models;

public class RealtimeV3 {
    public String text;
    public String timestamp;
    public int type;
}
