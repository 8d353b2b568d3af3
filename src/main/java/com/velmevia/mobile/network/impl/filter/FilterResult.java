/*
 * Wraps the EV filter options in one result object whose toString prints the nested filter.
 */
package com.velmevia.mobile.network.impl.filter;

import com.velmevia.mobile.network.impl.filter.ev.EvFilter;

public class FilterResult {

    public EvFilter evFilter;

    @Override
    public final String toString() {
        return "FilterResult{" +
                "evFilter=" + evFilter +
                '}';
    }
}
