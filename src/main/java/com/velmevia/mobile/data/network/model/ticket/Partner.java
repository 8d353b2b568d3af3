/*
 * Holds partner-side state for a ticket. This includes the coupon and coupon-type ids, a predicted
 * time kept as a String, optional monthly term details, and flags for confirmation, web discount,
 * applied, entered and pay-after-entry states, along with the payment and entry times.
 */
package com.velmevia.mobile.data.network.model.ticket;

import java.util.Date;

public class Partner {
    public long couponSeq;
    public long couponTypeSeq;
    public String predictTime;
    /**
     * Null unless set; among these models, Ticket reaches MonthlyInfo only through this field.
     */
    public MonthlyInfo monthlyInfo;
    public boolean isNeedConfirm;
    public boolean isWebDiscountTicket;
    public boolean isTicketApplied;
    public boolean isEntered;
    public boolean isPayAfterEntered;
    public Date paymentTime;
    public Date enterTime;

    @Override
    public String toString() {
        return "Partner{" +
                "couponSeq=" + couponSeq +
                ", couponTypeSeq=" + couponTypeSeq +
                ", predictTime='" + predictTime + '\'' +
                ", monthlyInfo=" + monthlyInfo +
                ", isNeedConfirm=" + isNeedConfirm +
                ", isWebDiscountTicket=" + isWebDiscountTicket +
                ", isTicketApplied=" + isTicketApplied +
                ", isEntered=" + isEntered +
                ", isPayAfterEntered=" + isPayAfterEntered +
                ", paymentTime=" + paymentTime +
                ", enterTime=" + enterTime +
                '}';
    }
}
