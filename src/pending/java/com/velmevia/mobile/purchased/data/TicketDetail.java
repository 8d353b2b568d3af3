/*
 * Holds the details of one purchased ticket as public, mutable fields that
 * TicketDetail$$Parcelable reads and writes directly. A few helpers derive answers from the stored
 * codes. ticketType decides the share and monthly checks. noticeType narrows the share case
 * further. statusCode is converted to and from TicketStatus through TicketStatusResolver. Any
 * field added or removed here must also be handled in the same order in both the parcel write and
 * read.
 */
package com.velmevia.mobile.purchased.data;

import com.velmevia.mobile.network.impl.v3.lorvoFen.MonthlyInfo;
import com.velmevia.mobile.network.impl.v3.ticket.detail.Photo;

import app.lorvofen.NoticeType;
import wc.TicketStatus;
import wc.TicketStatusResolver;

import java.util.Arrays;
import java.util.Date;

public class TicketDetail {

    public String ticketName;
    public String parkingCarNum;
    public String caution;
    public String notice;
    public String parkingNotice;
    public String comment;
    public Date startDate;
    public Date endDate;
    public Date predictStartDate;
    public Date predictEndDate;
    public int ticketPrice;
    public long paymentSeq;
    public String paymentType;
    public String ticketType;
    public String couponTypeName;
    public String extendableTime;
    public long copSeq;
    public long parkingLotSeq;
    public String parkingLotName;
    public String parkingLotAddress;
    /**
     * May be null, including after a parcel round trip. The helpers compare it by reference.
     */
    public NoticeType noticeType;

    public double latitude;
    public double longitude;

    public long couponTypeSeq;
    public boolean isRefundDisabled;
    public boolean isRefundRegistered;
    public RefundType refundType;
    public boolean needConfirm;
    public boolean isExpired;
    public boolean overTenMin;

    public Photo[] photos;

    /**
     * Kept as the raw code so it can be parcelled as a string, and resolved on each
     * getTicketStatus call.
     */
    public String statusCode;
    public MonthlyInfo monthlyInfo;

    public int guideTooltip;


    /**
     * Appears in toString and the parcel along with the other ids.
     */
    public long seq;

    /**
     * The comparison ignores case, so "s" and "S" both match. A null ticketType returns false
     * because equalsIgnoreCase(null) is false.
     */
    public boolean isShareType() {
        return "s".equalsIgnoreCase(ticketType);
    }

    /**
     * Both conditions must hold. For example, ticketType "S" with SHARE_UNIT gives true, "S" with
     * a null noticeType gives false, and "m" gives false whatever noticeType is.
     */
    public boolean isResidentType() {
        if(isShareType()){
            if(noticeType == NoticeType.SHARE_SECTION || noticeType == NoticeType.SHARE_UNIT){
                return true;
            }

        }
        return false;
    }

    public boolean isMonthly() {
        return "m".equalsIgnoreCase(ticketType);
    }

    public TicketStatus getTicketStatus(){
        return TicketStatusResolver.fromCode(statusCode);
    }

    /**
     * A null status throws NullPointerException on getCode(), so statusCode cannot be cleared
     * through this setter.
     */
    public void setTicketStatus(TicketStatus status) {
        statusCode = status.getCode();
    }

    @Override
    public String toString() {
        // Arrays.toString prints a null photos array as "null" rather than throwing.
        return "TicketDetail{" +
                "ticketType='" + ticketType + '\'' +
                ", ticketName='" + ticketName + '\'' +
                ", parkingCarNum='" + parkingCarNum + '\'' +
                ", parkingNotice='" + parkingNotice + '\'' +
                ", parkingLotName='" + parkingLotName + '\'' +
                ", parkingLotAddress='" + parkingLotAddress + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", predictStartDate=" + predictStartDate +
                ", predictEndDate=" + predictEndDate +
                ", ticketPrice=" + ticketPrice +
                ", paymentSeq=" + paymentSeq +
                ", paymentType='" + paymentType + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", seq=" + seq +
                ", parkingLotSeq=" + parkingLotSeq +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", isRefundRegistered=" + isRefundRegistered +
                ", isExpired=" + isExpired +
                ", overTenMin=" + overTenMin +
                ", isRefundDisabled=" + isRefundDisabled +
                ", needConfirm=" + needConfirm +
                ", couponTypeName='" + couponTypeName + '\'' +
                ", photos=" + Arrays.toString(photos) +
                ", extendableTime='" + extendableTime + '\'' +
                ", comment='" + comment + '\'' +
                ", notice='" + notice + '\'' +
                ", caution='" + caution + '\'' +
                ", refundType=" + refundType +
                ", noticeType=" + noticeType +
                ", monthlyInfo=" + monthlyInfo +
                ", guideTooltip=" + guideTooltip +
                '}';
    }
}
