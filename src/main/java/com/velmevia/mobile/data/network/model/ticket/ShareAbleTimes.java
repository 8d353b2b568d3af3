/*
 * Wraps the list of ShareAbleTime options and prints them through each entry's toString.
 */
package com.velmevia.mobile.data.network.model.ticket;

import java.util.List;

public class ShareAbleTimes {
    public List<ShareAbleTime> times;

    @Override
    public String toString() {
        return "ShareAbleTimes{" +
                "times=" + times +
                '}';
    }
}
