/*
 * Pairs a Ticket with the ticket package's Parkinglot, not the search Parkinglot of the same
 * simple name.
 */
package com.velmevia.mobile.data.network.model.ticket;

public class MyTicketDetail {
    public Ticket ticket;
    public Parkinglot parkinglot;

    @Override
    public String toString() {
        return "MyTicketDetail{" +
                "parkinglot=" + parkinglot +
                ", ticket=" + ticket +
                '}';
    }
}
