package com.velmevia.mobile.main;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.main.callback.LoginCompleteAction;
import app.ui.support.DebouncedClickListener;

/** The side menu's referral banner: the referral page, after a login. */
public final class ReferralBannerClickListener extends DebouncedClickListener {
    public final MainMenuController controller;
    public final FragmentActivity activity;

    public ReferralBannerClickListener(MainMenuController controller, FragmentActivity activity) {
        this.controller = controller;
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View view) {
        // LoginCompleteAction's default branch opens the referral page for the side menu banner.
        this.controller.loginHelper.requireLogin(new LoginCompleteAction(this.activity, 2));
    }
}
