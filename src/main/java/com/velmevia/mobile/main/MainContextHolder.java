/*
 * Holds the main fragment and its activity as the menu controller's callback. Listeners in this
 * package cast that callback to this type to reach either one.
 */
package com.velmevia.mobile.main;

import androidx.fragment.app.FragmentActivity;

public final class MainContextHolder implements MainMenuController.MainMenuCallback {
    public final MainFragment presenter;

    public final FragmentActivity activity;

    public MainContextHolder(final MainFragment presenter, final FragmentActivity activity) {
        super();

        this.presenter = presenter;
        this.activity = activity;
    }
}
