/*
 * Receipt for one auto-pay parking session, combining the history row's fields with exit time,
 * parking time, the price breakdown, the payments made and the refund lifecycle. Refund request,
 * completion and denial each have their own timestamp, and request and denial each carry a
 * message. The nested ContentInfo and Payment lists print through their own toString methods.
 */
package com.velmevia.mobile.data.network.model.payment.autopay.receipt;

import com.velmevia.mobile.data.network.model.payment.autopay.ContentInfo;
import com.velmevia.mobile.data.network.model.payment.autopay.Payment;

import java.util.Date;
import java.util.List;

public class AutoPayReceipt {
    public long autopayParkSeq;
    public String carNum;
    public String parkinglotName;
    public int price;
    public int refundStatus;
    public boolean isRefundable;
    public Date enteredAt;
    public Date exitedAt;
    /**
     * These three refund timestamps are independent nullable Dates; nothing here keeps them
     * consistent with refundStatus or with each other.
     */
    public Date refundRequestedAt;
    public Date refundedAt;
    public Date refundDeniedAt;
    public String refundReasonMsg;
    public String refundDenyMsg;
    public int parkingTime;
    public List<ContentInfo> priceInfos;
    public List<Payment> payments;

    @Override
    public final String toString() {
        return "AutoPayReceipt{" +
                "autopayParkSeq=" + autopayParkSeq +
                ", carNum='" + carNum + '\'' +
                ", parkinglotName='" + parkinglotName + '\'' +
                ", price=" + price +
                ", refundStatus=" + refundStatus +
                ", isRefundable=" + isRefundable +
                ", enteredAt=" + enteredAt +
                ", exitedAt=" + exitedAt +
                ", refundRequestedAt=" + refundRequestedAt +
                ", refundedAt=" + refundedAt +
                ", refundDeniedAt=" + refundDeniedAt +
                ", refundReasonMsg='" + refundReasonMsg + '\'' +
                ", refundDenyMsg='" + refundDenyMsg + '\'' +
                ", parkingTime=" + parkingTime +
                ", priceInfos=" + priceInfos +
                ", payments=" + payments +
                '}';
    }
}
