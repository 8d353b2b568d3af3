/*
 * Holds refund-related data for one payment. It carries an on-site refund flag, the request
 * template and its keys, the payment time, and the price breakdown into coupon discount, total,
 * paid amount and points.
 */
package com.velmevia.mobile.data.network.model.ticket;

import java.util.Date;
import java.util.List;

public class TicketRefundInfo {
    public boolean isOnSiteRefundable; // 현장취구 가능 여부
    public String refundRequestTemplate;
    public List<String> refundRequestTemplateKeys;

    public Date paymentDate; // 결제 일시
    public int couponPrice; // 쿠폰 할인 금액
    public int totalPrice; // 총결제 금액
    /**
     * All amounts are plain ints, and nothing here derives one amount from the others.
     */
    public int price; // 결제 금액
    public int point; // 포인트

    @Override
    public String toString() {
        return "TicketRefundInfo{" +
                "isOnSiteRefundable=" + isOnSiteRefundable +
                ", refundRequestTemplate='" + refundRequestTemplate + '\'' +
                ", refundRequestTemplateKeys=" + refundRequestTemplateKeys +
                ", paymentDate=" + paymentDate +
                ", couponPrice=" + couponPrice +
                ", totalPrice=" + totalPrice +
                ", price=" + price +
                ", point=" + point +
                '}';
    }
}
