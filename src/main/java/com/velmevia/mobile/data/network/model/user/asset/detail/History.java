/*
 * One asset history entry holding a sequence number, a Date, an int amount and a description. Its
 * hasDetail flag marks entries that have a fuller detail record.
 */
package com.velmevia.mobile.data.network.model.user.asset.detail;

import java.util.Date;

/**
 * 내역
 */
public class History {
    public long seq;
    public Date date;
    public int amount;
    public String desc;
    public boolean hasDetail;

    public History() {
    }

    @Override
    public String toString() {
        return "History{" +
                "seq=" + seq +
                ", date=" + date +
                ", amount=" + amount +
                ", desc='" + desc + '\'' +
                ", hasDetail=" + hasDetail +
                '}';
    }
}
