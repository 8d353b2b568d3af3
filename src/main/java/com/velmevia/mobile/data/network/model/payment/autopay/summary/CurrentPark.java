/*
 * An ongoing auto-pay session: sequence number, lot, car, entry time, price, the AutoPayCard
 * billed and whether auto-pay is applied.
 */
package com.velmevia.mobile.data.network.model.payment.autopay.summary;

import com.velmevia.mobile.data.network.model.payment.AutoPayCard;

import java.util.Date;

public class CurrentPark {
    public long autopayParkSeq;
    public String parkinglotName;
    public String carNum;
    public Date enteredAt;
    public int price;
    /**
     * May be null; toString then prints null instead of the nested Card{...} text.
     */
    public AutoPayCard cardBill;
    public boolean isApplied;

    @Override
    public final String toString() {
        return "CurrentPark{" +
                "autopayParkSeq=" + autopayParkSeq +
                ", parkinglotName='" + parkinglotName + '\'' +
                ", carNum='" + carNum + '\'' +
                ", enteredAt=" + enteredAt +
                ", price=" + price +
                ", cardBill=" + cardBill +
                ", isApplied=" + isApplied +
                '}';
    }
}
