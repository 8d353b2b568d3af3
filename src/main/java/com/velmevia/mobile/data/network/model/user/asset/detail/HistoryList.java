/*
 * One page of history entries. offset, limit and total describe the paging window, and results and
 * monthlySummary carry the page's contents.
 */
package com.velmevia.mobile.data.network.model.user.asset.detail;

import java.util.List;

/**
 * 내역 목록
 */
public class HistoryList {
    public int offset;
    public int limit;
    public int total;
    public HistoryMonthlySummary monthlySummary;
    public List<History> results;

    public HistoryList() {
    }

    @Override
    public final String toString() {
        return "HistoryList{" +
                "offset=" + offset +
                ", limit=" + limit +
                ", total=" + total +
                ", monthlySummary=" + monthlySummary +
                ", results=" + results +
                '}';
    }
}
