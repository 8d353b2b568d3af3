/*
 * Holds a payment summary: totalPrice, phone, naverpay and bill as strings plus a list of History
 * entries, all as public fields that Payment$$Parcelable reads and writes directly. The naverpay
 * value has a getter but no setter, so it is set only through its public field.
 */
package com.velmevia.mobile.network.impl.payment.history;

import java.util.List;

public class Payment {
    public String totalPrice;
    public String phone;
    public String naverpay;
    public String bill;
    public List<History> history;

    public Payment() {

    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getPhone() {
        return phone;
    }

    public String getNaverpay() {
        return naverpay;
    }

    public String getBill() {
        return bill;
    }

    public List<History> getHistory() {
        return history;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public void setHistory(List<History> history) {
        this.history = history;
    }
}
