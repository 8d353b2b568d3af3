/*
 * Pairs a usage time with its price, both plain ints whose units this class does not define.
 */
package com.velmevia.mobile.data.network.model.ticket;

public class ShareAbleTime {
    public int usingTime;
    public int price;

    @Override
    public String toString() {
        return "ShareAbleTime{" +
                "usingTime=" + usingTime +
                ", price=" + price +
                '}';
    }
}
