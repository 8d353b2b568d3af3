/*
 * Pages auto-pay history: results holds AutoPayHistoryItem entries next to the offset, limit and
 * total counters, all printed by toString.
 */
package com.velmevia.mobile.data.network.model.payment.autopay.history;

import java.util.List;

public class AutoPayHistory {
    public int offset;
    public int limit;
    public int total;
    public List<AutoPayHistoryItem> results;

    @Override
    public final String toString() {
        return "History{" +
                "offset=" + offset +
                ", limit=" + limit +
                ", total=" + total +
                ", results=" + results +
                '}';
    }
}
