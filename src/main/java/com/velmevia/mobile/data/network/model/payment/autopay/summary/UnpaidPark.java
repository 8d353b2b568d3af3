/*
 * Identifies an unpaid auto-pay session by its sequence number alone, the same key the other
 * auto-pay models carry.
 */
package com.velmevia.mobile.data.network.model.payment.autopay.summary;

public class UnpaidPark {
    public long autopayParkSeq;

    @Override
    public final String toString() {
        return "UnpaidPark{" +
                "autopayParkSeq=" + autopayParkSeq +
                '}';
    }
}
