/*
 * One row of auto-pay history: the session's sequence number, entry time, car, lot, price and
 * refund state.
 */
package com.velmevia.mobile.data.network.model.payment.autopay.history;

import java.util.Date;

public class AutoPayHistoryItem {
    public long autopayParkSeq;
    public Date enteredAt;
    public String carNum;
    public String parkinglotName;
    public int price;
    /**
     * A bare int code; this class gives its values no meaning, and left unset it reads 0.
     */
    public int refundStatus;
    public boolean isRefundable;

    @Override
    public final String toString() {
        return "AutoPayHistoryItem{" +
                "autopayParkSeq=" + autopayParkSeq +
                ", enteredAt=" + enteredAt +
                ", carNum='" + carNum + '\'' +
                ", parkinglotName='" + parkinglotName + '\'' +
                ", price=" + price +
                ", refundStatus=" + refundStatus +
                ", isRefundable=" + isRefundable +
                '}';
    }
}
