/*
 * Handles the payment session result for a point charge. On success it launches the phone
 * verification screen through the activity's phoneAuthLauncher, passing the session id, the
 * selected point item and the email. On error it shows the message and allows charging again.
 */
package chargepoint;

import android.content.Intent;

import com.velmevia.mobile.network.impl.payment.Session;
import com.velmevia.mobile.purchase.point.ChargePointActivity;
import com.velmevia.mobile.purchase.point.ChargePointPhoneActivity;

import app.common.ActivityUtils;

import feedback.ToastHelper;

import org.parceler.Parcels;

import app.base.ResultCallback;

public final class ChargePointSessionCallback implements ResultCallback {

    public final String email;
    public final ChargePointActivity activity;

    public ChargePointSessionCallback(ChargePointActivity activity, String email) {
        this.activity = activity;
        this.email = email;
    }

    @Override
    public final void onError(String error) {
        ToastHelper.showMessageAt(this.activity.navigationBar, error);

        this.activity.chargeInProgress = false;
        this.activity.updateChargeButton();
    }

    @Override
    public final void onSuccess(Object obj) {
        Session session = (Session) obj;
        // Nothing is launched if the activity is already gone.
        if (ActivityUtils.isActivityGone(this.activity)) {
            return;
        }
        Intent i = new Intent(this.activity, ChargePointPhoneActivity.class);
        i.putExtra("session_id", session.getSessionId());
        // The PointItem is wrapped with Parceler so it can travel in the Intent; the receiving
        // screen must unwrap it with Parcels.unwrap.
        i.putExtra("pointItem", Parcels.wrap(this.activity.selectedPointItem));
        i.putExtra("email", this.email);
        // FLAG_ACTIVITY_CLEAR_TOP reuses a phone screen already in the task and removes any
        // activities above it.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.phoneAuthLauncher.launch(i);
    }
}
