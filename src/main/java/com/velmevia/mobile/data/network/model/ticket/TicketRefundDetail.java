/*
 * Holds the full view of one refund request. It carries the id, the title, int type and status
 * codes, the request template and reason, the request values as a String-keyed map, a retry
 * template with its keys, the creation and refund times, a comment and a cancel flag.
 */
package com.velmevia.mobile.data.network.model.ticket;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class TicketRefundDetail {
    public long requestSeq;
    public String refundTitle;
    public int requestType;
    public int requestStatus;
    public String requestTemplate;
    public String requestReason;
    /**
     * Values are typed Object, so callers must check or cast each entry. toString prints the map
     * through its own toString.
     */
    public Map<String, Object> requestJson;
    /**
     * Pairs with retryTemplateKeys in the same way that refundRequestTemplate pairs with its keys
     * on Ticket.
     */
    public String retryTemplate;
    public List<String> retryTemplateKeys;
    public Date createdAt;
    public Date refundedAt;
    public String comment;
    public boolean isCancelable;

    @Override
    public String toString() {
        return "TicketRefundDetail{" +
                "requestSeq=" + requestSeq +
                ", refundTitle='" + refundTitle + '\'' +
                ", requestType=" + requestType +
                ", requestStatus=" + requestStatus +
                ", requestTemplate='" + requestTemplate + '\'' +
                ", requestReason='" + requestReason + '\'' +
                ", requestJson=" + requestJson +
                ", retryTemplate='" + retryTemplate + '\'' +
                ", retryTemplateKeys=" + retryTemplateKeys +
                ", createdAt=" + createdAt +
                ", refundedAt=" + refundedAt +
                ", comment='" + comment + '\'' +
                ", isCancelable=" + isCancelable +
                '}';
    }
}
