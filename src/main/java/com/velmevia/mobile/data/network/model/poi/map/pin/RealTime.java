/*
 * Real-time status for a parking lot: an int type code, display text and a timestamp kept as an
 * unparsed string, unlike the Date fields elsewhere.
 */
package com.velmevia.mobile.data.network.model.poi.map.pin;

public class RealTime {
    public int type;
    public String text;
    public String timestamp;

    @Override
    public final String toString() {
        return "RealTime{" +
                "type=" + type +
                ", text='" + text + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }
}
