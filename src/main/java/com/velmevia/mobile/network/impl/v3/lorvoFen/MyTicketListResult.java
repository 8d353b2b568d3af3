/*
 * Holds a list of MyTicket, an int resultCode and a message as public fields, all three printed
 * together by toString.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import java.util.List;

public class MyTicketListResult {

    public List<MyTicket> tickets;
    public int resultCode;
    public String message;

    @Override
    public String toString() {
        return "MyTicketListResult{" +
                "tickets=" + tickets +
                ", resultCode=" + resultCode +
                ", message='" + message + '\'' +
                '}';
    }
}
