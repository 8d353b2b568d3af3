/*
 * On a debounced tap, asks the menu controller's login helper to require login and hands it a
 * TaskDispatcher built from 27 and the controller as the follow-up action.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.callback2.TaskDispatcher;

import app.ui.support.DebouncedClickListener;

public final class LoginGuardClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public LoginGuardClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        presenter.loginHelper.requireLogin(new TaskDispatcher(27, presenter));
    }
}
