/*
 * Holds one refund request summary: its sequence id, its status and type as int codes, and the
 * creation and refund Dates.
 */
package com.velmevia.mobile.data.network.model.ticket;

import java.util.Date;

public class TicketRefund {
    public long requestSeq;
    public int requestStatus;
    public int requestType;
    public Date createdAt;
    public Date refundedAt;

    @Override
    public String toString() {
        // The output is labelled Refund, not TicketRefund, and the two int codes are printed
        // inside quotes.
        return "Refund{" +
                "requestSeq=" + requestSeq +
                ", requestStatus='" + requestStatus + '\'' +
                ", requestType='" + requestType + '\'' +
                ", createdAt=" + createdAt +
                ", refundedAt=" + refundedAt +
                '}';
    }
}
