package com.velmevia.mobile.main;

import android.view.View;

import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;

import app.analytics.InboundSource;
import app.ui.support.DebouncedClickListener;

/**
 * The side menu's bottom button: "my parking lots" when logged in; logged out it reads "log in or
 * sign up", and the login comes first.
 */
public final class ProfileButtonClickListener extends DebouncedClickListener {
    public final MainMenuController controller;

    public ProfileButtonClickListener(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDebouncedClick(View view) {
        MainMenuController controller = this.controller;
        MainMenuController.requireLogin(controller, () -> MyParkinglotListActivity.start(controller.activity, null, InboundSource.FROM_MENU));
    }
}
