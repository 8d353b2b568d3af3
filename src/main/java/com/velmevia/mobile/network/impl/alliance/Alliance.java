/*
 * Holds the fields shared by the inform and partner entries of a feedback response. With no
 * setters or constructor, values arrive only through deserialization, and only name, date and
 * status are exposed.
 */
package com.velmevia.mobile.network.impl.alliance;

/**
 * POJO for {@link FeedbackResult}.
 */
public class Alliance {

    private long parkinglotSeq;
    private String name;
    private String regDate;
    private int lifeStatusSeq;
    private String lifeStatusName;
    private String address;
    private double latitude;
    private double longitude;

    /**
     * Getters are final, so Inform and Partner inherit them unchanged.
     */
    public final String getLifeStatusName() {
        return lifeStatusName;
    }

    public final int getLifeStatusSeq() {
        return lifeStatusSeq;
    }

    public final String getName() {
        return name;
    }

    public final String getRegDate() {
        return regDate;
    }

}
