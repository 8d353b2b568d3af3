/*
 * Handles the answers to two login-screen dialogs, chosen by action code. Code 0 follows the
 * save-email prompt. Any other code follows a prompt that, when accepted, opens the sign-up type
 * selection dialog.
 */
package login2;

import android.os.Bundle;

import app.dialog.DialogParams;

import app.callback2.IndexedCallback;

import com.velmevia.mobile.intro.login.LoginActivity;
import com.velmevia.mobile.intro.login.SelectSignTypeDialog;

public final class LoginDialogCallback implements DialogParams.DialogListener {
    public final int action;
    public final LoginActivity activity;

    public LoginDialogCallback(LoginActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Bundle bundle, boolean positive) {
        switch (action) {
            case 0:
                // A positive answer ticks the save-email box and stores the current email input.
                // Login completes whatever the answer.
                if (positive) {
                    activity.saveEmailCheck.setChecked(true);
                    activity.settings.saveLoginEmail(activity.emailField.getInputString());
                }
                activity.completeLogin();
                break;
            default:
                if (positive) {
                    LoginActivity a = activity;
                    // The selection dialog is built only once and cached on the activity. Later
                    // accepts reuse the same instance, its showLogin=false arguments and its
                    // completion listener.
                    if (a.signTypeDialog == null) {
                        SelectSignTypeDialog dialog = new SelectSignTypeDialog();
                        Bundle args = new Bundle();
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
