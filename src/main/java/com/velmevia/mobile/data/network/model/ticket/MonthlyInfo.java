/*
 * Holds a monthly parking term for one user: two sequence ids, the user's name and phone, the car
 * model and number, start and finish dates, and optional extension and auto-billing details.
 */
package com.velmevia.mobile.data.network.model.ticket;

import java.util.Date;

public class MonthlyInfo {
    public long copSeq;
    public long cmouSeq;
    public String userName;
    public String userPhone;
    public String carModel;
    public String carNum;
    public Date startedAt;
    public Date finishedAt;
    /**
     * Kept as a separate flag from extensionInfo, so code should not infer one from whether the
     * other is null.
     */
    public boolean isExtension;
    public ExtensionInfo extensionInfo;
    public AutoBillingInfo autoBillingInfo;

    @Override
    public String toString() {
        return "MonthlyInfo{" +
                "cmouSeq=" + cmouSeq +
                ", copSeq=" + copSeq +
                ", userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", carModel='" + carModel + '\'' +
                ", carNum='" + carNum + '\'' +
                ", startedAt=" + startedAt +
                ", finishedAt=" + finishedAt +
                ", isExtension=" + isExtension +
                ", extensionInfo=" + extensionInfo +
                ", autoBillingInfo=" + autoBillingInfo +
                '}';
    }
}
