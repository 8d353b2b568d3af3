/*
 * Holds the details of an extension: start and end dates and sales open and close times, all as
 * strings, plus a total price as an int and whether it is sold.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

public class ExtensionInfo {
    public String startDate;
    public String endDate;
    public String salesOpenedAt;
    public String salesClosedAt;
    public int totalPrice;
    public boolean isSold;

    @Override
    public String toString() {
        return "ExtensionInfo{" +
                "startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", salesOpenedAt='" + salesOpenedAt + '\'' +
                ", salesClosedAt='" + salesClosedAt + '\'' +
                ", totalPrice=" + totalPrice +
                ", isSold=" + isSold +
                '}';
    }
}
