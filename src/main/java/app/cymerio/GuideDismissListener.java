/*
 * Acts as a dialog result listener that finishes the given activity on any result when built with
 * finishOnDismiss true, and does nothing when built with false; the bundle and the button pressed
 * are ignored.
 */
package app.cymerio;

import android.os.Bundle;

import app.dialog.DialogParams;
import com.velmevia.mobile.parkinglot.manage.time.ShareTimeBaseActivity;

public final class GuideDismissListener implements DialogParams.DialogListener {
    public final ShareTimeBaseActivity activity;
    public final boolean finishOnDismiss;

    public GuideDismissListener(ShareTimeBaseActivity activity, boolean finishOnDismiss) {
        this.activity = activity;
        this.finishOnDismiss = finishOnDismiss;
    }

    @Override
    public final void onDialogResult(Bundle args, boolean pressPositive) {
        if (finishOnDismiss) {
            activity.finish();
        }
    }
}
