/*
 * Holds a msg, a totalPrice kept as a string, and a list of History entries; the list may be null,
 * and Charge$$Parcelable keeps null distinct from an empty list when moving it through a Parcel.
 */
package com.velmevia.mobile.network.impl.payment.history;

import java.util.List;

public class Charge {
    public String msg;
    public String totalPrice;
    public List<History> history;

    public Charge() {

    }

    public String getMsg() {
        return msg;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public List<History> getHistory() {
        return history;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setHistory(List<History> history) {
        this.history = history;
    }
}
