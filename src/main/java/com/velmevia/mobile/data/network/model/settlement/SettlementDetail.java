/*
 * Holds one settlement line: its sequence id, its name, the total and settled amounts, when
 * parking started and how many minutes it ran.
 */
package com.velmevia.mobile.data.network.model.settlement;

public class SettlementDetail {
    public long sSeq;

    public String settlementName;
    public int totalAmount;
    public int settlementAmount;

    /**
     * The start time is kept as a raw String, while SettlementPeriod uses Date, so callers must
     * parse this value themselves.
     */
    public String parkingStartedAt;
    public int parkingUsingMinute;

    @Override
    public String toString() {
        return "SettlementDetail{" +
                "sSeq=" + sSeq +
                ", settlementName='" + settlementName + '\'' +
                ", totalAmount=" + totalAmount +
                ", settlementAmount=" + settlementAmount +
                ", parkingStartedAt='" + parkingStartedAt + '\'' +
                ", parkingUsingMinute=" + parkingUsingMinute +
                '}';
    }
}
