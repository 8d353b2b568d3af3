/*
 * Wraps the list of parking lots returned by a search. toString prints the list through each
 * Parkinglot's own toString.
 */
package com.velmevia.mobile.data.network.model.poi.search;

import java.util.List;

public class SearchParkinglotResult {
    public List<Parkinglot> parkinglots;

    @Override
    public String toString() {
        return "SearchParkinglotResult{" +
                "parkinglots=" + parkinglots +
                '}';
    }
}
