package com.velmevia.mobile.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import result.LaunchResult;
import androidx.activity.result.ActivityResultCallback;

public final class UserNameResultListener implements ActivityResultCallback {
    public final MainMenuController presenter;

    public UserNameResultListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onActivityResult(final Object o) {
        final LaunchResult result = (LaunchResult) o;
        if (result.resultCode == Activity.RESULT_OK) {
            final MainContextHolder callback = (MainContextHolder) presenter.callback;
            final MainFragment fragment = callback.presenter;
            fragment.hideDialog();
            final String userName = fragment.preferences.prefs.getString("userName", null);
            if (!TextUtils.isEmpty(userName)) {
                new Handler(Looper.getMainLooper()).postDelayed(new androidx.fragment.app.e_2(5, callback, callback.activity, userName), 300L);
            }
        }
    }
}
