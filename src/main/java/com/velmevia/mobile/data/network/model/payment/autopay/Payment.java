/*
 * Describes one payment for an auto-pay parking session: method, pgName, card number, receipt
 * link, one ContentInfo of detail and the payment time.
 */
package com.velmevia.mobile.data.network.model.payment.autopay;

import java.util.Date;

public class Payment {
    public String paymentMethod;
    public String pgReceiptLink;
    public String cardNum;
    public String pgName;
    /**
     * Printed through ContentInfo.toString, so it shows as PriceInfo{...}, or null when unset.
     */
    public ContentInfo paymentInfo;
    public Date paymentDate;

    @Override
    public final String toString() {
        return "Payment{" +
                "paymentMethod='" + paymentMethod + '\'' +
                ", pgReceiptLink='" + pgReceiptLink + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", pgName='" + pgName + '\'' +
                ", paymentInfo=" + paymentInfo +
                ", paymentDate=" + paymentDate +
                '}';
    }
}
