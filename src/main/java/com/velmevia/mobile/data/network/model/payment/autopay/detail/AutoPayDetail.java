/*
 * Full details of one auto-pay parking session: car and lot, sync, entry and exit times, price
 * with its breakdown, the card billed, the receipt email and whether the session is applied or
 * unpaid. It nests ContentInfo entries in priceInfos and an AutoPayCard in cardBill, and toString
 * prints both through their own toString methods.
 */
package com.velmevia.mobile.data.network.model.payment.autopay.detail;

import com.velmevia.mobile.data.network.model.payment.AutoPayCard;
import com.velmevia.mobile.data.network.model.payment.autopay.ContentInfo;

import java.util.Date;
import java.util.List;

public class AutoPayDetail {
    public long autopayParkSeq;
    public String carNum;
    public boolean isApplied;
    public String parkinglotName;
    public String receiptEmail;
    public Date parkingDataSyncedAt;
    public Date enteredAt;
    public Date exitedAt;
    /**
     * Both are primitive ints with no unit fixed by this class; left unset they stay 0, which
     * cannot be told apart from a real zero.
     */
    public int parkingTime;
    public int price;
    public List<ContentInfo> priceInfos;
    public AutoPayCard cardBill;
    public boolean isUnpaid;

    @Override
    public final String toString() {
        return "AutoPayDetail{" +
                "autopayParkSeq=" + autopayParkSeq +
                ", carNum='" + carNum + '\'' +
                ", isApplied=" + isApplied +
                ", parkinglotName='" + parkinglotName + '\'' +
                ", receiptEmail='" + receiptEmail + '\'' +
                ", parkingDataSyncedAt=" + parkingDataSyncedAt +
                ", enteredAt=" + enteredAt +
                ", exitedAt=" + exitedAt +
                ", parkingTime=" + parkingTime +
                ", price=" + price +
                ", priceInfos=" + priceInfos +
                ", cardBill=" + cardBill +
                ", isUnpaid=" + isUnpaid +
                '}';
    }
}
