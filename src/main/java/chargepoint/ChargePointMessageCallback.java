/*
 * Runs when the receipt email dialog succeeds: shows the returned text as a message anchored to
 * the charge button, then refreshes the activity's receipt email display.
 */
package chargepoint;

import com.velmevia.mobile.purchase.point.ChargePointActivity;

import feedback.ToastHelper;

public final class ChargePointMessageCallback extends android.support.v4.media.SuccessCallback {

    public final ChargePointActivity activity;

    public ChargePointMessageCallback(ChargePointActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result is cast to String, so a result of any other type throws ClassCastException.
        ToastHelper.showWithAnchor(this.activity.chargeButton, (String) obj, null);
        this.activity.refreshReceiptEmail();
    }
}
