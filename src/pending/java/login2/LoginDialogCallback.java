package login2;

import android.os.Bundle;

import app.dialog.DialogParams;

import app.callback2.IndexedCallback;

import com.velmevia.mobile.intro.login.LoginActivity;
import com.velmevia.mobile.intro.login.LoginActivity.LoginErrorHandler;
import com.velmevia.mobile.intro.login.SelectSignTypeDialog;

public final class LoginDialogCallback implements DialogParams.DialogListener {
    public final int action;
    public final LoginErrorHandler holder;

    public LoginDialogCallback(LoginErrorHandler holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public void onResult(Bundle bundle, boolean positive) {
        // Action 0 is the save-email prompt; other actions offer the sign-up type dialog on a
        // positive answer.
        switch (action) {
            case 0:
                LoginActivity activity = holder.activity;
                // Accepting saves the entered email before logging in; login is requested either
                // way.
                if (positive) {
                    activity.saveEmailCheck.setChecked(true);
                    activity.preferences.setSavedEmail(activity.emailField.getInputString());
                }
                activity.requestLogin();
                break;
            default:
                if (positive) {
                    LoginActivity a = holder.activity;
                    // The dialog is built once and cached on the activity, so later prompts reuse
                    // it and its listener.
                    if (a.signTypeDialog == null) {
                        SelectSignTypeDialog dialog = new SelectSignTypeDialog();
                        Bundle args = new Bundle();
                        // showLogin is false so the dialog offers only sign-up choices here.
                        args.putBoolean("showLogin", false);
                        dialog.setArguments(args);
                        a.signTypeDialog = dialog;
                        dialog.completeListener = new IndexedCallback(20, a);
                    }
                    a.signTypeDialog.show(a, "SelectSignTypeDialog");
                }
        }
    }
}
