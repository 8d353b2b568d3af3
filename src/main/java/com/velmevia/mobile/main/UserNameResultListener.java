/*
 * On RESULT_OK, hides the main fragment's dialog and reads the stored userName. If the name is
 * non-empty, it posts a DispatchRunnable carrying that name to the main thread 300 ms later. Other
 * result codes do nothing, and the menu controller's callback must be a MainContextHolder.
 */
package com.velmevia.mobile.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class UserNameResultListener implements ActivityResultCallback {
    public final MainMenuController presenter;

    public UserNameResultListener(final MainMenuController presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onActivityResult(final Object o) {
        final ActivityResult result = (ActivityResult) o;
        if (result.getResultCode() == Activity.RESULT_OK) {
            final MainContextHolder callback = (MainContextHolder) presenter.callback;
            final MainFragment fragment = callback.presenter;
            fragment.hideDialog();
            // A missing name reads as null, and TextUtils.isEmpty skips both null and the empty
            // string.
            final String userName = fragment.preferences.prefs.getString("userName", null);
            if (!TextUtils.isEmpty(userName)) {
                // DispatchRunnable 13 shows the login-success message with the user's name.
                new Handler(Looper.getMainLooper()).postDelayed(new app.task.DispatchRunnable(userName, 13, fragment), 300L);
            }
        }
    }
}
