/*
 * Describes an extension of the term held in MonthlyInfo. It carries the new start and end dates,
 * the window in which the extension can be bought, its total price and whether it has been sold.
 */
package com.velmevia.mobile.data.network.model.ticket;

import java.util.Date;

public class ExtensionInfo {
    public Date startDate;
    public Date endDate;
    public Date salesOpenedAt;
    public Date salesClosedAt;
    public int totalPrice;
    public boolean isSold;

    @Override
    public String toString() {
        // The Dates are wrapped in single quotes here, unlike the other toString methods in these
        // models that print Dates.
        return "ExtensionInfo{" +
                "startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", salesOpenedAt='" + salesOpenedAt + '\'' +
                ", salesClosedAt='" + salesClosedAt + '\'' +
                ", totalPrice=" + totalPrice +
                ", isSold=" + isSold +
                '}';
    }
}
