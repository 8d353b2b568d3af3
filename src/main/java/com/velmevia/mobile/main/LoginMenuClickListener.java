/*
 * On a debounced tap, passes an IndexedListener built from 17 and the menu controller to the
 * static MainMenuController.requireLogin as the action for the login check.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.dispatch3.IndexedListener;

import app.ui.support.DebouncedClickListener;

public final class LoginMenuClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public LoginMenuClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        MainMenuController.requireLogin(presenter, new IndexedListener(17, presenter));
    }
}
