/*
 * Payment-method summary that adds a list of Vendor entries to the inherited total and history
 * flag. Each Vendor pairs a label with an int amount.
 */
package com.velmevia.mobile.data.network.model.user.asset.summary;

import java.util.List;

/**
 * 결제수단 요약
 */
public class PaymentSummary extends Summary {

    public List<Vendor> vendors;

    /**
     * Instantiates a new Payment summary.
     */
    public PaymentSummary() {
    }

    @Override
    public final String toString() {
        return "PaymentSummary{" +
                "totalAmount=" + totalAmount +
                ", isExistHistory=" + isExistHistory +
                ", vendors=" + vendors +
                '}';
    }
}
