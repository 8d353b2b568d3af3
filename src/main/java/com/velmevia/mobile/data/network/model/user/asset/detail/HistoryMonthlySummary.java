/*
 * Monthly summary attached to a history page, holding an int lastTotalAmount and a list of
 * SavingPolicy entries printed by their own toString.
 */
package com.velmevia.mobile.data.network.model.user.asset.detail;

import java.util.List;

/**
 * 내역 목록 조회 응답의 월별 요약
 */
public class HistoryMonthlySummary {
    public int lastTotalAmount;
    public List<SavingPolicy> savingPolicies;

    public HistoryMonthlySummary() {
    }

    @Override
    public final String toString() {
        return "HistoryMonthlySummary{" +
                "lastTotalAmount=" + lastTotalAmount +
                ", savingPolicies=" + savingPolicies +
                '}';
    }
}
