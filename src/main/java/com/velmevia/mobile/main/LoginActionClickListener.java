/*
 * On a debounced tap, passes the opening of the user's parking lot list to
 * MainMenuController.requireLogin as an action, and requireLogin decides when it runs. The null
 * argument and the FROM_MENU source go straight to the list screen's start method.
 */
package com.velmevia.mobile.main;

import android.view.View;

import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;

import app.analytics.InboundSource;

import app.ui.support.DebouncedClickListener;

public final class LoginActionClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public LoginActionClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        MainMenuController.requireLogin(presenter, () -> MyParkinglotListActivity.start(presenter.activity, null, InboundSource.FROM_MENU));
    }
}
