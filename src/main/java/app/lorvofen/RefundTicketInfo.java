package app.lorvofen;

import java.util.Date;

/**
 * Ticket summary shown at the top of the refund detail screen (RefundDetailAdapter's header and
 * RefundDetailInfoAdapter's rows). Prices are already formatted; an unset coupon price or point
 * leaves its row out.
 */
public final class RefundTicketInfo {
    public Date paymentDate;
    public String parkinglotName;
    public String ticketName;
    public String totalPrice;
    public String couponPrice;
    public String point;

    @Override
    public String toString() {
        return "RefundTicketInfo{" +
                "paymentDate=" + paymentDate +
                ", parkinglotName='" + parkinglotName + '\'' +
                ", ticketName='" + ticketName + '\'' +
                ", totalPrice='" + totalPrice + '\'' +
                ", couponPrice='" + couponPrice + '\'' +
                ", point='" + point + '\'' +
                '}';
    }
}
