/*
 * Holds one refund request in a list: sequence, status code, type and dates. toString shows the
 * status as its CodeTables name.
 */
package app.lorvofen;

import java.util.Date;
import codes.CodeTables;

public final class RefundItemViewModel {
    public long requestSeq;
    public int requestStatus;
    public RequestType requestType;
    public Date createdAt;
    public Date refundedAt;

    @Override
    public String toString() {
        return "RefundItemViewModel{" +
                "requestSeq=" + requestSeq +
                ", requestStatus=" + CodeTables.requestStatusName(requestStatus) +
                ", requestType=" + requestType +
                ", createdAt=" + createdAt +
                ", refundedAt=" + refundedAt +
                '}';
    }
}
