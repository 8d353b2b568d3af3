/*
 * Groups the payment, point and saving summaries. Each is a Summary subclass that carries a total
 * and a has-history flag plus its own extra fields.
 */
package com.velmevia.mobile.data.network.model.user.asset.summary;

/**
 * 내역 정보 요약
 */
public class HistorySummary {

    public PaymentSummary payment;
    public PointSummary point;
    public SavingSummary savingPoint;

    /**
     * Instantiates a new History summary.
     */
    public HistorySummary() {
    }

    @Override
    public final String toString() {
        return "HistorySummaryResponse{" +
                "payment=" + payment +
                ", point=" + point +
                ", savingPoint=" + savingPoint +
                '}';
    }
}
