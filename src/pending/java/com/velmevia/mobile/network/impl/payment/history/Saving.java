/*
 * Holds a msg, a totalPrice as a string and a History list, the same shape as Charge; the list may
 * be null, and Saving$$Parcelable preserves that null through a Parcel rather than turning it into
 * an empty list.
 */
package com.velmevia.mobile.network.impl.payment.history;

import java.util.List;

public class Saving {

    public String msg;
    public String totalPrice;
    public List<History> history;

    public Saving() {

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
