/*
 * Sends debounced taps on the menu's saving point item to the controller's LoginGate, with a
 * TaskDispatcher built around the controller as the action to run.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;

public final class SavingPointClickListener extends DebouncedClickListener {
    public final MainMenuController controller;

    public SavingPointClickListener(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // TaskDispatcher's default branch opens the saving point history.
        this.controller.loginHelper.requireLogin(new app.callback2.TaskDispatcher(28, this.controller));
    }
}
