/*
 * One amount due to expire, with a description, an int amount and an expiry Date. PointSummary
 * holds a list of these.
 */
package com.velmevia.mobile.data.network.model.user.asset.summary;

import java.util.Date;

/**
 * 만료 예정 금액
 */
public class ExpireScheduledAmount {
    public String desc;
    public int amount;
    public Date expiredAt;

    public ExpireScheduledAmount() {
    }

    @Override
    public final String toString() {
        return "ExpireScheduledAmount{" +
                "desc='" + desc + '\'' +
                ", amount=" + amount +
                ", expiredAt=" + expiredAt +
                '}';
    }
}
