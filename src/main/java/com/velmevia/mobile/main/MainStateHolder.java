/*
 * Holds the main fragment and its activity as the main view controller's host. Listeners cast that
 * host back to this type to reach the fragment.
 */
package com.velmevia.mobile.main;

import androidx.fragment.app.FragmentActivity;

public final class MainStateHolder implements MainViewController.MainViewHost {
    public final MainFragment presenter;

    public final FragmentActivity activity;

    public MainStateHolder(final MainFragment presenter, final FragmentActivity activity) {
        super();

        this.presenter = presenter;
        this.activity = activity;
    }
}
