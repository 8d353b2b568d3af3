/*
 * Postcode entry for a city, exposing siSeq and siName through PostCode.
 */
package com.velmevia.mobile.network.impl.postcode;

public class City implements PostCode {
    private Long siSeq;
    private String siName;

    @Override
    public final long getSeq() {
        return this.siSeq.longValue();
    }

    @Override
    public final String getName() {
        return siName;
    }
}
