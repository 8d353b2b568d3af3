package com.velmevia.mobile.network.impl.alliance;

/**
 * POJO for {@link FeedbackResult}.
 */
public class Partner extends Alliance {

    /**
     * Adds its own sequence number to the fields shared through Alliance.
     */
    private long partnerSeq;

}
