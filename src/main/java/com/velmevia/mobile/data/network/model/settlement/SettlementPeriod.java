/*
 * Marks the start and end Date of a settlement range. toString prints each Date in its default
 * format, or null when unset.
 */
package com.velmevia.mobile.data.network.model.settlement;

import java.util.Date;

public class SettlementPeriod {
    public Date startDate;
    public Date endDate;

    @Override
    public String toString() {
        return "SettlementPeriod{" +
                "startDate=" + startDate +
                ", endDate=" + endDate +
                '}';
    }
}
