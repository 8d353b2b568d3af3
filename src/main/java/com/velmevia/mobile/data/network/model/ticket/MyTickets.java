/*
 * Holds one page of MyTicket rows with offset, limit and total for paging. Its toString labels the
 * output PurchasedTickets rather than MyTickets.
 */
package com.velmevia.mobile.data.network.model.ticket;

import java.util.List;

public class MyTickets {
    public int offset;
    public int limit;
    public int total;
    public List<MyTicket> results;

    @Override
    public String toString() {
        return "PurchasedTickets{" +
                "offset=" + offset +
                ", limit=" + limit +
                ", total=" + total +
                ", results=" + results +
                '}';
    }
}
