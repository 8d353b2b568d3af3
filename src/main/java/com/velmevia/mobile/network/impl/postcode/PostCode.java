/*
 * Sequence-and-name view implemented by City and Gu.
 */
package com.velmevia.mobile.network.impl.postcode;

public interface PostCode {
    long getSeq();
    String getName();
}
