/*
 * Adds a saving-point status code and parking information to a history entry. toString lists the
 * inherited fields by hand, so a field added to History must also be added there to be printed.
 */
package com.velmevia.mobile.data.network.model.user.asset.detail;

/**
 * 상세내역
 */
public class HistoryDetail extends History {
    public int savingPointStatus;
    public ParkingInfo parkingInfo;

    public HistoryDetail() {
    }

    @Override
    public final String toString() {
        return "HistoryDetail{" +
                "seq=" + seq +
                ", date=" + date +
                ", amount=" + amount +
                ", desc='" + desc + '\'' +
                ", hasDetail=" + hasDetail +
                ", savingPointStatus=" + savingPointStatus +
                ", parkingInfo=" + parkingInfo +
                '}';
    }
}
