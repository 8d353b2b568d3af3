/*
 * Pairs one Parkinglot with one Ticket; the wrapper parcels them in that order.
 */
package com.velmevia.mobile.network.impl.v3.ticket.myticketdetail;

public class MyTicketDetailResult {

    public Parkinglot parkinglot;
    public Ticket ticket;
}
