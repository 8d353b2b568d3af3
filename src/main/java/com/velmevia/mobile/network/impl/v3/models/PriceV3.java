/*
 * Holds eight int fields for one price: a price, initial and extra times with their prices, an
 * initial free time, a min and an after-extra time.
 */
package com.velmevia.mobile.network.impl.v3.models;

public class PriceV3 {
    public int price;
    public int initTime;
    public int initPrice;
    public int extraTime;
    public int extraPrice;
    public int initFreeTime;
    public int min;
    public int afterExtraTime;
}
