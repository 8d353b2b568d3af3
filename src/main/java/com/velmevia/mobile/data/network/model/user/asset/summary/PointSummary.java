/*
 * Point summary that adds general and voucher amounts and a list of amounts due to expire to the
 * inherited total and history flag. toString repeats the inherited fields by hand because Summary
 * has no toString.
 */
package com.velmevia.mobile.data.network.model.user.asset.summary;

import java.util.List;

/**
 * 포인트 요약
 */
public class PointSummary extends Summary {

    public int generalAmount;
    public int voucherAmount;
    public List<ExpireScheduledAmount> expireScheduledAmounts;

    /**
     * Instantiates a new Point summary.
     */
    public PointSummary() {
    }

    @Override
    public final String toString() {
        return "PointSummary{" +
                "totalAmount=" + totalAmount +
                ", isExistHistory=" + isExistHistory +
                ", generalAmount=" + generalAmount +
                ", voucherAmount=" + voucherAmount +
                ", expireScheduledAmounts=" + expireScheduledAmounts +
                '}';
    }
}
