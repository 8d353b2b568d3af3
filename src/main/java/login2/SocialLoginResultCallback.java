/*
 * Finishes two unrelated flows. On a task failure it decides the main screen's notice toggle. As a
 * reset-screen dialog listener it may return the email. Each method casts owner and data to the
 * types of its own constructor, so calling the other role's method throws ClassCastException.
 */
package login2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.dialog.DialogParams;

import com.velmevia.mobile.intro.login.ResetPasswordActivity;
import com.velmevia.mobile.main.MainActivityCompat;
import com.velmevia.mobile.main.MainToggleCallback;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * One class serves two roles, chosen by constructor: owner and data are a main activity and Intent
 * for onFailure, or a ResetPasswordActivity and email for onDialogResult.
 */
public final class SocialLoginResultCallback implements DialogParams.DialogListener, OnFailureListener {
    public final Object owner;
    public final Object data;
    public final boolean flag;

    public SocialLoginResultCallback(Intent data, MainActivityCompat owner, boolean flag) {
        this.owner = owner;
        this.data = data;
        this.flag = flag;
    }

    public SocialLoginResultCallback(ResetPasswordActivity owner, boolean flag, String data) {
        this.owner = owner;
        this.flag = flag;
        this.data = data;//email
    }

    @Override
    public void onFailure(Exception e) {
        MainActivityCompat owner = (MainActivityCompat) this.owner;
        Intent data = (Intent) this.data;
        boolean loggedIn = false;
        // The toggle is true only when the Intent was not handled, flag is set and the prefs say
        // to show the notice. A handled Intent always gives false.
        if (!owner.handleIntent2(data)) {
            loggedIn = flag && owner.seldaLixPrefs.shouldShowMainNotice();
        }
        ((MainToggleCallback) owner.host).onToggle(loggedIn);
    }

    @Override
    public void onDialogResult(Bundle bundle, boolean positive) {
        ResetPasswordActivity activity = (ResetPasswordActivity) owner;
        String e = (String) data;
        // The dialog's answer is ignored. Only flag decides whether the screen finishes with
        // RESULT_OK and the email as EXTRA_EMAIL; otherwise it stays open.
        if (flag) {
            Intent i = new Intent();
            i.putExtra(Intent.EXTRA_EMAIL, e);
            activity.setResult(Activity.RESULT_OK, i);
            activity.finish();
        }
    }
}
