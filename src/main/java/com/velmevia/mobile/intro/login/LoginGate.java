/*
 * Runs an action only once the user is logged in, showing the sign-type dialog in login mode first
 * when the stored preferences say nobody is.
 */
package com.velmevia.mobile.intro.login;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.common.AppPreferences;

public final class LoginGate {
    public final FragmentActivity activity;
    public final SelectSignTypeDialog dialog;
    public final AppPreferences loginChecker;

    public LoginGate(FragmentActivity activity) {
        this.activity = activity;
        this.loginChecker = new AppPreferences(activity);
        this.dialog = new SelectSignTypeDialog();
        Bundle args = new Bundle();
        args.putBoolean("showLogin", true);
        this.dialog.setArguments(args);
    }

    public void requireLogin(CompleteListener completeListener) {
        if (this.loginChecker.isLoggedIn()) {
            if (completeListener != null) {
                completeListener.onComplete();
            }
        } else {
            // The dialog holds the listener, and LoginResultCallback.onSuccess calls it, so the
            // action runs only after a completed login. A null listener just closes the dialog.
            this.dialog.completeListener = completeListener;
            this.dialog.show(this.activity, "SelectSignTypeDialog");
        }
    }

    public interface CompleteListener {
        void onComplete();
    }
}
