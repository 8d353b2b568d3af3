/*
 * Holds the full detail of one ticket. It has ids, the type, payment type and status, the price,
 * the ticket name, the car number, the usage date and time, guide and notice texts, photos, three
 * refund or cancel flags, past refunds, a refund request template, and nested share and partner
 * records. MyTicketDetail pairs it with the lot it belongs to.
 */
package com.velmevia.mobile.data.network.model.ticket;

import java.util.List;

public class Ticket {
    public long seq;
    public long paymentSeq;
    public String type;
    public String paymentType;
    public String status;
    public int totalPrice;
    public String ticketName;
    public String carNum;
    public String usageDate;
    public String usageTime;
    public String usageGuide;
    public String notice;
    public String notice2;
    /**
     * Photo entries can be parcelled through Photo$$Parcelable; Ticket itself carries no Parceler
     * annotation.
     */
    public List<Photo> photos;
    public boolean isCancelable; // 주차권 즉시 취소 가능 여부
    public boolean isTicketRefundable; // 주차권 사용 해지 가능 여부
    public boolean isOnSiteRefundable; // 현장 취구 가능 여부
    /**
     * The same TicketRefund list as MyTicket.refunds, kept beside the template and key pair below.
     */
    public List<TicketRefund> refunds;
    public String refundRequestTemplate;
    public List<String> refundRequestTemplateKeys;
    /**
     * share and partner are nested objects left null unless set, and toString prints null for
     * them.
     */
    public Share share;
    public Partner partner;

    @Override
    public String toString() {
        // type is printed first and status after usageTime, out of field order.
        return "Ticket{" +
                "type='" + type + '\'' +
                ", seq=" + seq +
                ", paymentSeq=" + paymentSeq +
                ", paymentType='" + paymentType + '\'' +
                ", totalPrice=" + totalPrice +
                ", ticketName='" + ticketName + '\'' +
                ", carNum='" + carNum + '\'' +
                ", usageDate='" + usageDate + '\'' +
                ", usageTime='" + usageTime + '\'' +
                ", status='" + status + '\'' +
                ", usageGuide='" + usageGuide + '\'' +
                ", notice='" + notice + '\'' +
                ", notice2='" + notice2 + '\'' +
                ", photos=" + photos +
                ", isCancelable=" + isCancelable +
                ", isTicketRefundable=" + isTicketRefundable +
                ", isOnSiteRefundable=" + isOnSiteRefundable +
                ", refunds=" + refunds +
                ", refundRequestTemplate='" + refundRequestTemplate + '\'' +
                ", refundRequestTemplateKeys=" + refundRequestTemplateKeys +
                ", share=" + share +
                ", partner=" + partner +
                '}';
    }
}
