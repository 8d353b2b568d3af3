/*
 * Holds one row of the user's ticket list: ids, type and status strings, the last update time, the
 * price, the ticket and lot names, the car number, the usage date, and the refund data used to
 * build or show refund requests.
 */
package com.velmevia.mobile.data.network.model.ticket;

import java.util.Date;
import java.util.List;

public class MyTicket {
    public long seq;
    public long paymentSeq;
    public String type;
    public String status;
    public Date updatedAt;
    public int totalPrice; // 결제 금액
    public String ticketName;
    public String parkinglotName;
    public String carNum; // 차량 번호
    public String usageDate; // 주차권 사용 날짜
    /**
     * A request template string paired with the keys listed in refundRequestTemplateKeys. The same
     * pair appears on Ticket and TicketRefundInfo.
     */
    public String refundRequestTemplate;
    public List<String> refundRequestTemplateKeys;
    /**
     * Earlier refund requests for this ticket, each one a TicketRefund; the field stays null
     * unless set.
     */
    public List<TicketRefund> refunds;

    @Override
    public String toString() {
        // status is printed last, out of field order.
        return "MyTicket{" +
                "seq=" + seq +
                ", paymentSeq=" + paymentSeq +
                ", type='" + type + '\'' +
                ", updatedAt=" + updatedAt +
                ", totalPrice=" + totalPrice +
                ", ticketName='" + ticketName + '\'' +
                ", parkinglotName='" + parkinglotName + '\'' +
                ", carNum='" + carNum + '\'' +
                ", usageDate='" + usageDate + '\'' +
                ", refundRequestTemplate='" + refundRequestTemplate + '\'' +
                ", refundRequestTemplateKeys=" + refundRequestTemplateKeys +
                ", refunds=" + refunds +
                ", status='" + status + '\'' +
                '}';
    }
}
