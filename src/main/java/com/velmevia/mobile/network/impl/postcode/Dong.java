/*
 * Holds dongSeq, guSeq, dongName and dongNum as private fields with no accessors.
 */
package com.velmevia.mobile.network.impl.postcode;

public class Dong {
    private Long dongSeq;
    private Long guSeq;
    private String dongName;
    private String dongNum;
}
