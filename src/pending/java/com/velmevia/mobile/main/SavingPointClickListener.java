package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;
import tasks.ActionRunnable;

/**
 * Opens saving points only after a login check, with debounced clicks.
 */
public final class SavingPointClickListener extends DebouncedClickListener {
    public final MainMenuController controller;

    public SavingPointClickListener(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDebouncedClick(View view) {
        this.controller.loginHelper.requireLogin(new ActionRunnable(28, this));
    }
}
