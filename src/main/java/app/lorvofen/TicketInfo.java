/*
 * Payment summary of one ticket for display, with the three amounts kept as strings rather than
 * numbers.
 */
package app.lorvofen;

import java.util.Date;

public final class TicketInfo {

    public Date paymentDate;
    public String parkinglotName;
    public String ticketName;

    /// 총 결제 금액
    public String totalPrice;

    /// 쿠폰 할인 금액
    public String couponPrice;

    /// 충전금 사용 금액
    public String point;

    /**
     * Quotes each string field, so a null one prints as 'null' in quotes, while paymentDate prints
     * unquoted.
     */
    @Override
    public String toString() {

        return "TicketInfo{" +
                "paymentDate=" +
                paymentDate +
                ", parkinglotName='" +
                parkinglotName +
                '\'' +
                ", ticketName='" +
                ticketName +
                '\'' +
                ", totalPrice='" +
                totalPrice +
                '\'' +
                ", couponPrice='" +
                couponPrice +
                '\'' +
                ", point='" +
                point +
                '\'' +
                '}';
    }
}
