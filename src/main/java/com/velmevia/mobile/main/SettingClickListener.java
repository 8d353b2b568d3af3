/*
 * On a debounced tap, opens the settings screen through MainMenuController.openScreen. Unlike most
 * menu listeners here, it skips the login check.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.ui.support.DebouncedClickListener;
import com.velmevia.mobile.profile.setting.SettingActivity;

public final class SettingClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public SettingClickListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        MainMenuController.openScreen(presenter, SettingActivity.class);
    }
}
