/*
 * Holds the refund detail of one ticket: names, status, refundability, request template and keys,
 * payment amounts, and a raw list of its request items filled in place.
 */
package app.lorvofen;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class RefundDetailViewModel {
    public long seq;
    public String parkinglotName;
    public String ticketName;
    /**
     * Typed as a plain Enum, so it can hold a constant of any enum.
     */
    public Enum ticketStatus;
    public Date updatedAt;
    /**
     * Defaults to true until it is set otherwise.
     */
    public boolean onSiteRefundable = true;
    public RefundableType refundableType;
    public String requestTemplate;
    public List<RequestKey> requestKeys;
    public Date paymentDate;
    public int couponPrice;
    public int totalPrice;
    public int price;
    public int point;
    public final ArrayList itemViewModels = new ArrayList<>();

    @Override
    public String toString() {
        // Prints onSiteRefundable under the label isOnSiteRefundable.
        return "RefundDetailViewModel{" +
                "seq=" + seq +
                ", parkinglotName='" + parkinglotName + '\'' +
                ", ticketName='" + ticketName + '\'' +
                ", ticketStatus=" + ticketStatus +
                ", updatedAt=" + updatedAt +
                ", isOnSiteRefundable=" + onSiteRefundable +
                ", refundableType=" + refundableType +
                ", requestTemplate='" + requestTemplate + '\'' +
                ", requestKeys=" + requestKeys +
                ", paymentDate=" + paymentDate +
                ", couponPrice=" + couponPrice +
                ", totalPrice=" + totalPrice +
                ", price=" + price +
                ", point=" + point +
                ", itemViewModels=" + itemViewModels +
                '}';
    }
}
