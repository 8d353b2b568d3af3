package com.velmevia.mobile.data.network.model.user.asset.detail;

/**
 * Monthly saving limit of one shared lot: the points saved so far (amount) against the limit.
 */
public class SavingPolicy {
    public long shareSeq;
    public String name;
    public int limit;
    public int amount;

    public SavingPolicy() {
    }

    @Override
    public final String toString() {
        return "SavingPolicy{" +
                "shareSeq=" + shareSeq +
                ", name='" + name + '\'' +
                ", limit=" + limit +
                ", amount=" + amount +
                '}';
    }
}
