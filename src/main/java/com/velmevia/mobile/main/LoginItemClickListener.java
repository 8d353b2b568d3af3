/*
 * On a debounced tap, opens the car list screen through MainMenuController.openScreen. The opening
 * is wrapped in MainMenuController.requireLogin, so it is handed over as the action for the login
 * check.
 */
package com.velmevia.mobile.main;

import android.view.View;

import com.velmevia.mobile.car.view.CarListActivity;

import app.ui.support.DebouncedClickListener;

public final class LoginItemClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public LoginItemClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        MainMenuController.requireLogin(presenter, () -> MainMenuController.openScreen(presenter, CarListActivity.class));
    }
}
