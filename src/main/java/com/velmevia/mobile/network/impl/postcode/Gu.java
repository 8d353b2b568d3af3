/*
 * Postcode entry for a gu, exposing guSeq and guName through PostCode.
 */
package com.velmevia.mobile.network.impl.postcode;

public class Gu implements PostCode {
    private Long guSeq;
    private String guName;

    @Override
    public final long getSeq() {
        return this.guSeq.longValue();
    }

    @Override
    public final String getName() {
        return guName;
    }
}
