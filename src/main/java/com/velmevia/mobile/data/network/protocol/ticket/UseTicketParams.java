/*
 * Carries the couSeq of the ticket to use, and toString prints it.
 */
package com.velmevia.mobile.data.network.protocol.ticket;

public class UseTicketParams {

    public long couSeq;

    @Override
    public final String toString() {
        return "UseTicketParams{" +
                "couSeq=" + couSeq +
                '}';
    }
}
