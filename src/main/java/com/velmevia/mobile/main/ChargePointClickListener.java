/*
 * Opens the charge point screen from its menu item on a debounced tap, handing the screen opening
 * to the controller's LoginGate as the action for requireLogin.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;

public final class ChargePointClickListener extends DebouncedClickListener {
    public final MainMenuController controller;

    public ChargePointClickListener(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDebouncedClick(View view) {
        this.controller.loginHelper.requireLogin(() -> MainMenuController.openScreen(this.controller, com.velmevia.mobile.purchase.point.ChargePointActivity.class));
    }
}
