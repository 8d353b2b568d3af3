/*
 * Holds the fields of one auto-pay detail entry, which are set from outside; priceInfos is a raw
 * list filled in place. toString prints autopaySeq under the label autopayParkSeq and leaves out
 * parkinglotCode and discount.
 */
package app.lorvofen;

import com.velmevia.mobile.data.network.model.payment.AutoPayCard;

import summary.SummaryStatus;

import java.util.ArrayList;
import java.util.Date;

public final class AutoPayDetailViewModel {
    public long autopaySeq;
    public String carNum;
    public String parkinglotName;
    public String parkinglotCode;
    public Date parkingDataSyncedAt;
    public Date enteredAt;
    public Date exitedAt;
    public int discount;
    public int price;
    public AutoPayCard cardBill;
    public SummaryStatus payType;
    public final ArrayList priceInfos = new ArrayList<>();

    @Override
    public String toString() {
        return "AutoPayDetailViewModel{autopayParkSeq=" + autopaySeq + ", carNum='" + carNum + '\'' + ", parkinglotName='" + parkinglotName + '\'' + ", parkingDataSyncedAt=" + parkingDataSyncedAt + ", enteredAt=" + enteredAt + ", exitedAt=" + exitedAt + ", price=" + price + ", priceInfos=" + priceInfos + ", cardBill=" + cardBill + ", type=" + payType + '}';
    }
}
