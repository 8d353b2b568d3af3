/*
 * Mutable holder for one history entry's detail screen: titles, parking time, usage period,
 * amount, refund reason and an optional detail item.
 */
package app.payment.history2;

import androidx.annotation.Nullable;

public final class HistoryDetailViewModel {
    /** 제목 */
    public String title;

    /** 상세 제목 */
    public String subTitle;

    public String parkingTime;
    public String usingPeriod;
    public int amount;
    public String refundReason;

    @Nullable
    public HistoryDetailItem detailItem;

    /**
     * detailItem is left out of this text.
     */
    @Override public String toString() {
        return "HistoryDetailViewModel{" +
            "title='" + title + '\'' +
            ", subTitle='" + subTitle + '\'' +
            ", parkingTime='" + parkingTime + '\'' +
            ", usingPeriod='" + usingPeriod + '\'' +
            ", refundReason='" + refundReason + '\'' +
            ", amount=" + amount +
            '}';
    }
}
