/*
 * Pairs the current auto-pay sessions with the unpaid ones; an unset list prints as null in
 * toString.
 */
package com.velmevia.mobile.data.network.model.payment.autopay.summary;

import java.util.List;

public class AutoPaySummary {
    public List<CurrentPark> currentParks;
    public List<UnpaidPark> unpaidParks;

    @Override
    public final String toString() {
        return "Summary{" +
                "currentParks=" + currentParks +
                ", unpaidParks=" + unpaidParks +
                '}';
    }
}
