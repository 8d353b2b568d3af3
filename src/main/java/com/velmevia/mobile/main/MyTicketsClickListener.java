package com.velmevia.mobile.main;

import android.view.View;

import app.callback2.TaskDispatcher;
import app.ui.support.DebouncedClickListener;

/** The side menu's my tickets item: the ticket list, after a login. */
public final class MyTicketsClickListener extends DebouncedClickListener {
    public final MainMenuController controller;

    public MyTicketsClickListener(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // TaskDispatcher 27 clears the new-ticket flag and opens the ticket list.
        this.controller.loginHelper.requireLogin(new TaskDispatcher(27, this.controller));
    }
}
