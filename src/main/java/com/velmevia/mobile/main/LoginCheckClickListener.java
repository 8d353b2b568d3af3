/*
 * On a debounced tap, asks the menu controller's login helper to require login. It hands the
 * helper a LoginCompleteAction built from the held activity and the value 2. The activity is kept
 * apart from the controller, so the action targets the activity given at construction.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.main.callback.LoginCompleteAction;

import androidx.fragment.app.FragmentActivity;
import app.ui.support.DebouncedClickListener;

public final class LoginCheckClickListener extends DebouncedClickListener {
    public final MainMenuController presenter;

    public final FragmentActivity activity;

    public LoginCheckClickListener(final MainMenuController presenter, final FragmentActivity activity) {
        super();

        this.presenter = presenter;
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(final View v) {
        presenter.loginHelper.requireLogin(new LoginCompleteAction(activity, 2));
    }
}
