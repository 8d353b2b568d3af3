/*
 * Holds one page of settlement lines with the paging values offset, limit and total, plus the
 * summed settlement amount and the period it covers.
 */
package com.velmevia.mobile.data.network.model.settlement;

import java.util.List;

public class SettlementDetails {
    public int offset;
    public int limit;
    public int total;
    /**
     * Carried as its own value; nothing here computes it from the results list.
     */
    public int totalSettlementAmount;
    public SettlementPeriod period;

    public List<SettlementDetail> results;

    @Override
    public String toString() {
        return "SettlementDetails{" +
                "offset=" + offset +
                ", limit=" + limit +
                ", total=" + total +
                ", totalSettlementAmount=" + totalSettlementAmount +
                ", period=" + period +
                ", results=" + results +
                '}';
    }
}
