/*
 * Turns login outcomes into actions on the sign-type dialog. Success runs the pending listener and
 * closes the dialog, an error shows the server message, and a dormant account opens the restore
 * screen. The restore screen is started through the dialog's launcher, so its result returns to
 * SelectSignTypeDialog.onSignInResult.
 */
package com.velmevia.mobile.intro.login;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.common.ActivityUtils;
import feedback.DialogBuilder;
import login.LoginFlow;
import org.parceler.Parcels;

import com.velmevia.mobile.intro.dormant.DormantRestoreActivity;
import com.velmevia.mobile.intro.dormant.data.DormantAccount;

public final class LoginResultCallback extends LoginFlow.LoginErrorListener {
    public final SelectSignTypeDialog dialog;

    public LoginResultCallback(SelectSignTypeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDormantAccount(DormantAccount dormantInfo) {
        FragmentActivity activity = this.dialog.getActivity();
        Intent intent;
        // With no live host activity, no intent is built, so nothing is launched.
        if (ActivityUtils.isActivityGone(activity)) {
            intent = null;
        } else {
            intent = new Intent(activity, DormantRestoreActivity.class);
            intent.putExtra("dormantAccount", Parcels.wrap(dormantInfo));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (intent != null) {
            this.dialog.signInLauncher.launch(intent);
        }
    }

    @Override
    public void onSuccess() {
        // The listener runs before dismiss, while the dialog still holds it; a null listener only
        // closes the dialog.
        if (this.dialog.completeListener != null) {
            this.dialog.completeListener.onComplete();
        }
        this.dialog.dismiss();
    }

    @Override
    public void onError(com.velmevia.mobile.data.network.protocol.Error error) {
        DialogBuilder.showMessage(this.dialog.getActivity(), error.messageOr(""));
    }
}
