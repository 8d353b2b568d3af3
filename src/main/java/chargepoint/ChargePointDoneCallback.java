/*
 * Handles the result of a point charge request for ChargePointActivity. On success the activity
 * finishes with the purchase; on failure the error is shown in a dialog and charging is allowed
 * again.
 */
package chargepoint;

import com.velmevia.mobile.purchase.point.ChargePointActivity;

import feedback.DialogBuilder;

import app.base.ResultCallback;

public final class ChargePointDoneCallback implements ResultCallback<Object> {

    public final ChargePointActivity activity;

    public ChargePointDoneCallback(ChargePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(String error) {
        DialogBuilder.showMessage(this.activity, error);

        // The flag is cleared before updateChargeButton so that the refresh sees the charge is no
        // longer running.
        this.activity.chargeInProgress = false;
        this.activity.updateChargeButton();
    }

    @Override
    public final void onSuccess(Object obj) {
        ChargePointActivity.Companion.finishWithPurchase(this.activity);
    }
}
