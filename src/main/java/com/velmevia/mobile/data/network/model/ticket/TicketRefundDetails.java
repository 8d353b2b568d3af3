package com.velmevia.mobile.data.network.model.ticket;

import java.util.List;

/**
 * GET /ticket/my-ticket/{type}/{seq}/refund: the ticket's refund summary and its refund requests.
 */
public class TicketRefundDetails {
    public TicketRefundInfo ticket;
    public List<TicketRefundDetail> results;

    @Override
    public String toString() {
        return "TicketRefundDetails{" +
                "ticket=" + ticket +
                ", results=" + results +
                '}';
    }
}
