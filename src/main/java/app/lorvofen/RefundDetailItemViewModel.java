/*
 * Holds one refund request within a refund detail: its type, status code, templates, reason,
 * price, dates and whether it can be cancelled. All fields are set from outside.
 */
package app.lorvofen;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import codes.CodeTables;

public final class RefundDetailItemViewModel {
    public long requestSeq;
    public String refundTitle;
    public RequestType requestType;
    public int requestStatus;
    public String requestTemplate;
    public String requestReason;
    public String retryTemplate;
    /**
     * Starts at -1 rather than 0 until a price is assigned.
     */
    public long price = -1;
    /**
     * This raw map and the raw list below are final and filled in place.
     */
    public final HashMap requestJson = new HashMap<>();
    public final ArrayList retryTemplateKeys = new ArrayList<>();
    public String comment;
    public Date createdAt;
    public Date refundedAt;
    public boolean cancelable;

    @Override
    public String toString() {
        // Shows requestStatus as its name from CodeTables.requestStatusName rather than the raw
        // number, and shows cancelable under the label isCancelable.
        return "RefundDetailItemViewModel{" +
                "requestSeq=" + requestSeq +
                ", refundTitle='" + refundTitle + '\'' +
                ", requestType=" + requestType +
                ", requestStatus=" + CodeTables.requestStatusName(requestStatus) +
                ", requestTemplate='" + requestTemplate + '\'' +
                ", requestReason='" + requestReason + '\'' +
                ", retryTemplate='" + retryTemplate + '\'' +
                ", price=" + price +
                ", requestJson=" + requestJson +
                ", retryTemplateKeys=" + retryTemplateKeys +
                ", comment='" + comment + '\'' +
                ", createdAt=" + createdAt +
                ", refundedAt=" + refundedAt +
                ", isCancelable=" + cancelable +
                '}';
    }
}
