/*
 * Saving-point summary that adds no fields, only a toString that shows the inherited total and
 * history flag.
 */
package com.velmevia.mobile.data.network.model.user.asset.summary;

/**
 * 여전포 요약
 */
public class SavingSummary extends Summary {

    /**
     * Instantiates a new Saving summary.
     */
    public SavingSummary() {
    }

    @Override
    public final String toString() {
        return "SavingSummary{" +
                "totalAmount=" + totalAmount +
                ", isExistHistory=" + isExistHistory +
                '}';
    }
}
