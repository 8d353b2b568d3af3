package com.velmevia.mobile.main;

import android.view.View;

import app.dispatch3.IndexedListener;
import app.ui.support.DebouncedClickListener;

/** The side menu's profile shortcut: the profile screen, after a login. */
public final class ProfileMoveClickListener extends DebouncedClickListener {
    public final MainMenuController controller;

    public ProfileMoveClickListener(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // IndexedListener's default branch opens ProfileActivity from the menu.
        MainMenuController.requireLogin(this.controller, new IndexedListener(17, this.controller));
    }
}
