/*
 * Carries one edit report from the feedback response. Its fields are filled only by
 * deserialization and have no accessors here.
 */
package com.velmevia.mobile.network.impl.alliance;

/**
 * POJO for {@link FeedbackResult}.
 */

public class Editing {

    private long editingSeq;
    private long parkinglotSeq;
    private int process;
    private String name;
    private String address;
    private String comment;
    private double latitude;
    private double longitude;
    private String regDate;
    private boolean priceError;
    private boolean timeError;
    private boolean gpsError;
    private boolean etcError;

}
