/*
 * Starts the submit chain when the submit button is tapped, at most once per debounce. It goes
 * ahead only when the form is valid and no submit is running, and sets the submitting flag first.
 * It then refreshes the auth token, and LoginCallback continues from there.
 */
package editrequest;

import android.view.View;

import app.network.api.ApiServices;

import com.velmevia.mobile.data.network.protocol.user.token.RefreshToken;
import com.velmevia.mobile.parkinglot.edit.EditRequestActivity;

import app.common.AppPreferences;
import app.ui.support.LoadingIndicator;
import app.ui.support.DebouncedClickListener;

public final class SubmitClickListener extends DebouncedClickListener {
    public final EditRequestActivity activity;

    public SubmitClickListener(EditRequestActivity activity) {
        this.activity = activity;
    }

    @Override public void onDebouncedClick(View v) {
        activity.infoField.hideKeyboardAndClearFocus();
        if (activity.requestForm.isValid() && !activity.submitting) {
            activity.submitting = true;
            LoadingIndicator progress = activity.progressDialog;
            if (progress != null) {
                // The progress indicator is asked to appear after 500 ms.
                progress.showDelayed(500L);
            }
            AppPreferences request = new AppPreferences(activity);
            RefreshToken token = request.getRefreshToken();
            // Without a stored refresh token no call is made; resetSubmitAndCheckLogin handles
            // that case.
            if (token == null) {
                activity.resetSubmitAndCheckLogin();
            } else {
                ApiServices.authApi().refreshToken(token).enqueue(new LoginCallback(activity, request));
            }
        }
    }
}
