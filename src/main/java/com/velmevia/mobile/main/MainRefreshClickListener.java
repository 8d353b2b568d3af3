/*
 * On a debounced tap, asks the login helper to require login. The action it passes opens the
 * credit card management screen through MainMenuController.openScreen.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;

public final class MainRefreshClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public MainRefreshClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        presenter.loginHelper.requireLogin(() -> MainMenuController.openScreen(presenter, com.velmevia.mobile.creditcard.CreditCardManageActivity.class));
    }
}
