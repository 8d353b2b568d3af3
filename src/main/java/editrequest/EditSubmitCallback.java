/*
 * Handles the result of the edit-request submission, the last step of the submit chain. On success
 * it shows a success message the user cannot dismiss by cancelling, and its button action goes
 * through ActionRunnable. On failure it shows the server's error and clears the activity's
 * submitting flag so another submit can start.
 */
package editrequest;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.support.ApiCallback;
import com.velmevia.mobile.parkinglot.edit.EditRequestActivity;

import app.ui.callback.ActionRunnable;
import app.dialog.DialogParams;
import feedback.DialogBuilder;

public final class EditSubmitCallback extends ApiCallback<Object> {
    public final EditRequestActivity activity;

    public EditSubmitCallback(EditRequestActivity activity, String token) {
        super(token);
        this.activity = activity;
    }

    @Override public void onRefreshToken() {
        // The flag is cleared before submitEditRequest runs again, so the new attempt starts with
        // the flag unset.
        activity.submitting = false;
        EditRequestActivity.submitEditRequest(activity);
    }

    @Override public void onComplete(boolean success, int code, Object object, String errorMsg) {
        if (activity.progressDialog != null) {
            activity.progressDialog.hide();
        }
        // On success submitting stays true, so the screen takes no further submit while the
        // success dialog is up.
        if (success) {
            DialogBuilder builder = new DialogBuilder(activity);
            DialogParams params = builder.params;
            params.cancelable = false;
            builder.setMessageRes(R.string.success_edit_parkinglot);
            params.listener = new ActionRunnable(0, this);
            builder.show();
            return;
        }
        DialogBuilder.showMessage(activity, errorMsg);
        activity.submitting = false;
    }
}
