/*
 * Parking use behind a history detail, holding a name, an int usingTime, start and end Dates, and
 * a refund reason. toString prints the Dates with Date's own toString, in the default time zone.
 */
package com.velmevia.mobile.data.network.model.user.asset.detail;

import java.util.Date;

/**
 * 내역 주차 이용 정보
 */
public class ParkingInfo {
    public String name;
    public int usingTime;
    public Date parkingStartAt;
    public Date parkingEndAt;
    public String refundReason;

    public ParkingInfo() {
    }

    @Override
    public final String toString() {
        return "ParkingInfo{" +
                "name='" + name + '\'' +
                ", usingTime=" + usingTime +
                ", parkingStartAt=" + parkingStartAt +
                ", parkingEndAt=" + parkingEndAt +
                ", refundReason='" + refundReason + '\'' +
                '}';
    }
}
