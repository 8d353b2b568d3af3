package com.velmevia.mobile.main;

import android.view.View;

import com.velmevia.mobile.car.view.CarListActivity;

import app.ui.support.DebouncedClickListener;

/** The side menu's car number: the car list, after a login. */
public final class CarListClickListener extends DebouncedClickListener {
    public final MainMenuController controller;

    public CarListClickListener(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDebouncedClick(View view) {
        MainMenuController controller = this.controller;
        MainMenuController.requireLogin(controller, () -> MainMenuController.openScreen(controller, CarListActivity.class));
    }
}
