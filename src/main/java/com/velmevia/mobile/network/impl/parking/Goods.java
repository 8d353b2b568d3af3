/*
 * Holds one parking goods entry as a title, a usingTime and a totalPrice, with public fields that
 * Goods$$Parcelable reads and writes directly, so renaming or retyping a field means changing that
 * wrapper too.
 */
package com.velmevia.mobile.network.impl.parking;

public class Goods {
    public String title;
    public int usingTime;
    public int totalPrice;

    public Goods() {
    }

    public String getTitle() {
        return title;
    }

    public int getUsingTime() {
        return usingTime;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsingTime(int usingTime) {
        this.usingTime = usingTime;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    @Override
    public String toString() {
        return "Goods{" +
                "title='" + title + '\'' +
                ", usingTime=" + usingTime +
                ", totalPrice=" + totalPrice +
                '}';
    }
}
