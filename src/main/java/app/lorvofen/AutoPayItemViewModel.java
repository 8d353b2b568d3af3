/*
 * Holds one auto-pay list entry: place, car, status and event dates, plus two raw lists of price
 * details and card bills filled in place.
 */
package app.lorvofen;

import java.util.ArrayList;
import java.util.Date;

public final class AutoPayItemViewModel {
    public String parkinglotName;
    public String carNum;
    public AutoPayStatus status;
    public Date createdAt;
    public Date paidAt;
    public Date refundAt;
    public Date enteredAt;
    public Date exitedAt;
    public final ArrayList priceInfos = new ArrayList<>();
    public final ArrayList cardBills = new ArrayList<>();
}
