/*
 * Names one ticket offered at a search-result parking lot and gives its price as an int, with no
 * currency or unit field.
 */
package com.velmevia.mobile.data.network.model.poi.search;

public class TicketInfo {
    public String ticketName;
    public int price;

    @Override
    public String toString() {
        return "TicketInfo{" +
                "ticketName='" + ticketName + '\'' +
                ", price=" + price +
                '}';
    }
}
