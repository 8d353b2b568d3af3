/*
 * One payment vendor inside a PaymentSummary, pairing a display label with an int amount, both
 * printed by toString.
 */
package com.velmevia.mobile.data.network.model.user.asset.summary;

/**
 * 결제수단
 */
public class Vendor {

    public String label;
    public int amount;

    /**
     * Instantiates a new Vendor.
     */
    public Vendor() {
    }

    @Override
    public final String toString() {
        return "Vendor{" +
                "label='" + label + '\'' +
                ", amount=" + amount +
                '}';
    }
}
