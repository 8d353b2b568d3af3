/*
 * Carries only a total settlement amount as an int, the same field that SettlementDetails holds
 * beside its page of results.
 */
package com.velmevia.mobile.data.network.model.settlement;

public class SettlementSummary {
    public int totalSettlementAmount;

    @Override
    public String toString() {
        return "SettlementSummary{" +
                "totalSettlementAmount=" + totalSettlementAmount +
                '}';
    }
}
