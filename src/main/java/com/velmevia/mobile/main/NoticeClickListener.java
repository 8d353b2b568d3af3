/*
 * Opens NoticeTabActivity from the menu's notice item on a debounced tap, with no login check,
 * through openScreen, which skips the start while the activity is finishing.
 */
package com.velmevia.mobile.main;

import android.view.View;

import com.velmevia.mobile.profile.notice.NoticeTabActivity;

import app.ui.support.DebouncedClickListener;

public final class NoticeClickListener extends DebouncedClickListener {
    public final MainMenuController controller;

    public NoticeClickListener(MainMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onDebouncedClick(View view) {
        MainMenuController.openScreen(this.controller, NoticeTabActivity.class);
    }
}
