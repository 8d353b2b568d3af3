/*
 * Wraps the list of places returned by a place search and prints them through each Place's
 * toString.
 */
package com.velmevia.mobile.data.network.model.poi.search;

import java.util.List;

public class SearchPlaceResult {
    public List<Place> places;

    @Override
    public String toString() {
        return "SearchPlaceResult{" +
                "places=" + places +
                '}';
    }
}
