/*
 * Holds one record as public mutable fields with no constructor of its own. LorvoFen$$Parcelable
 * relies on this to create it through the implicit no-arg constructor and assign each field
 * directly. The Long fields can be null, and the parcel encoding keeps that distinct with a
 * marker; the int fields default to 0 instead. toString prints every field, quoting strings and
 * expanding photos element by element.
 */
package com.velmevia.mobile.network.impl.v3.lorvoFen;

import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;

import java.util.Arrays;

public class LorvoFen {
    /**
     * copSeq, couSeq and couponSeq are separate Long fields, each parceled on its own. Renaming or
     * removing one means changing its line in both read and write of LorvoFen$$Parcelable.
     */
    public Long copSeq;
    public Long couSeq;
    public Long couponSeq;
    public String couponName;
    public String couponTypeName;
    public int couponTypeGroup;
    public Long couponTypeSeq;
    public Long receiptSeq;
    public String sDate;
    public String sTime;
    public String eDate;
    public String eTime;
    public int price;
    public int totalPrice;
    public Long paymentSeq;
    public String paymentType;
    public String carNum;
    /**
     * May be null or empty. The parcel keeps the two apart by writing a length of -1 versus 0.
     */
    public Photo[] photos;
    public String period;
    public String usageDate;
    public String usageBeginTime;
    public String usageEndDate;
    public String usageEndTime;
    public String predictBeginTime;
    public String predictEndTime;
    public String notice;
    public String notice2;
    public String enteringNotice;
    public int needConfirm;
    public int status;
    public String statusCode;

    /**
     * Parceled through MonthlyInfo$$Parcelable with the same IdentityCollection that LorvoFen's
     * own read and write use.
     */
    public MonthlyInfo monthlyInfo;

    @Override
    public String toString() {
        // Arrays.toString is used for photos because concatenating an array directly prints only
        // its type and hash. A null array prints as null.
        return "LorvoFen{" +
                "copSeq=" + copSeq +
                ", couSeq=" + couSeq +
                ", couponSeq=" + couponSeq +
                ", couponName='" + couponName + '\'' +
                ", couponTypeName='" + couponTypeName + '\'' +
                ", couponTypeGroup=" + couponTypeGroup +
                ", couponTypeSeq=" + couponTypeSeq +
                ", receiptSeq=" + receiptSeq +
                ", sDate='" + sDate + '\'' +
                ", sTime='" + sTime + '\'' +
                ", eDate='" + eDate + '\'' +
                ", eTime='" + eTime + '\'' +
                ", price=" + price +
                ", totalPrice=" + totalPrice +
                ", paymentSeq=" + paymentSeq +
                ", paymentType='" + paymentType + '\'' +
                ", carNum='" + carNum + '\'' +
                ", photos=" + Arrays.toString(photos) +
                ", period='" + period + '\'' +
                ", usageDate='" + usageDate + '\'' +
                ", usageBeginTime='" + usageBeginTime + '\'' +
                ", usageEndDate='" + usageEndDate + '\'' +
                ", usageEndTime='" + usageEndTime + '\'' +
                ", predictBeginTime='" + predictBeginTime + '\'' +
                ", predictEndTime='" + predictEndTime + '\'' +
                ", notice='" + notice + '\'' +
                ", notice2='" + notice2 + '\'' +
                ", enteringNotice='" + enteringNotice + '\'' +
                ", needConfirm=" + needConfirm +
                ", status=" + status +
                ", statusCode='" + statusCode + '\'' +
                ", monthlyInfo=" + monthlyInfo +
                '}';
    }
}
