package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;

public final class LoginActionClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public LoginActionClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        MainMenuController.requireLogin(presenter, new androidx.activity.l_2(25, this));
    }
}
