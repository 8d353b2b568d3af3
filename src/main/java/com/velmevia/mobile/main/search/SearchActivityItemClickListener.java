/*
 * Holds the SearchActivity that place-row delete taps reach by casting the adapter's listener.
 */
package com.velmevia.mobile.main.search;

public final class SearchActivityItemClickListener implements PlaceAdapter.OnPlaceClickListener {
    public final SearchActivity activity;

    public SearchActivityItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }
}
