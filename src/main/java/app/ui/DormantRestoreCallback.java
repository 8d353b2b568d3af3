/*
 * Handles the response to a dormant-account restore request. A returned Notification finishes the
 * activity with RESULT_OK and an ACTION_LOGIN_COMPLETE intent. Its showDormantNotification extra
 * is true only when the activity's user seq matches the helper's and email, push and SMS marketing
 * consent are all off. An error shows its message in a dialog.
 */
package app.ui;

import android.content.Intent;

import app.common.ActivityUtils;
import feedback.DialogBuilder;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.Notification;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.intro.dormant.DormantRestoreActivity;
import android.app.Activity;

public final class DormantRestoreCallback extends ApiCallbackV2<Notification> {
    public final DormantRestoreActivity activity;

    public DormantRestoreCallback(DormantRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(Notification value, Error error) {
        DormantRestoreActivity activity = this.activity;
        // When the activity is invalid, the response is dropped without touching the UI. When both
        // value and error are null, nothing is shown either.
        if (!ActivityUtils.isInvalid(activity)) {
            if (value != null) {
                boolean aboolean = activity.getUserSeq() == activity.activityHelper.getUserSeq()
                        && !value.isAgreedMarketingEmail
                        && !value.isAgreedMarketingPush
                        && !value.isAgreedMarketingSms;
                Intent intent = new Intent();
                intent.setAction("ACTION_LOGIN_COMPLETE");
                intent.putExtra("showDormantNotification", aboolean);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else if (error != null) {
                String message = error.messageOr("");
                DialogBuilder.showMessage(activity, message);
            }
        }
        // This runs outside the validity check, so the processing state is cleared on every
        // completion, even for an invalid activity.
        activity.setProcessing(false);
    }
}
