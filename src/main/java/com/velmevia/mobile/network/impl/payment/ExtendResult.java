/*
 * Holds two sequence numbers, exposing only parkingSeq through a getter.
 */
package com.velmevia.mobile.network.impl.payment;

public class ExtendResult {
    private long parkingSeq;
    private long paymentSeq;

    public final long getParkingSeq() {
        return this.parkingSeq;
    }
}
