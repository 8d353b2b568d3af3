/*
 * Holds one parking lot and one ticket; both start null, and toString prints null fields as
 * "null".
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

public class TicketNormalResult {
    public PurchasedParkinglot parkinglot;
    public LorvoFen ticket;

    public TicketNormalResult() {
    }

    @Override
    public String toString() {
        return "TicketNormalResult{" +
            "parkinglot=" + parkinglot +
            ", ticket=" + ticket +
            '}';
    }
}
