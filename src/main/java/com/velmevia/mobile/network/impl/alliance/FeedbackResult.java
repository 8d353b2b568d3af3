/*
 * Groups the three lists from the feedback call; informs and partners have getters, editings has
 * none.
 */
package com.velmevia.mobile.network.impl.alliance;

import java.util.List;

/**
 * POJO for api 'feedback'.
 */
public class FeedbackResult {

    private List<Inform> informs;
    private List<Partner> partners;
    private List<Editing> editings;

    public final List<Inform> getInforms() {
        return informs;
    }

    public final List<Partner> getPartners() {
        return partners;
    }

}
