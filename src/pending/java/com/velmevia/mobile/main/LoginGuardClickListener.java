package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;

public final class LoginGuardClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public LoginGuardClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        presenter.loginHelper.runWithLogin(new i1.y_2(27, this));
    }
}
