/*
 * Routes debounced taps on the menu's coupon box to the controller's LoginGate, passing it an
 * IndexedCallback that wraps this listener as the action.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;
import app.callback2.IndexedCallback;

public final class CouponBoxClickListener extends DebouncedClickListener {
    public final MainMenuController controller;

    public CouponBoxClickListener(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDebouncedClick(View view) {
        this.controller.loginHelper.requireLogin(new IndexedCallback(25, this));
    }
}
