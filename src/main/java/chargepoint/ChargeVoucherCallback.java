/*
 * Completes a voucher redemption for ChargePointActivity. On success it dismisses any open dialog
 * and finishes the activity with RESULT_OK and the server message. On failure it writes the
 * message into the active dialog. On a token refresh it reissues the same voucher request with a
 * new callback.
 */
package chargepoint;

import android.content.Intent;

import com.velmevia.mobile.network.factory.APIFactoryV5;

import com.velmevia.mobile.R;
import com.velmevia.mobile.network.support.ApiCallback;
import com.velmevia.mobile.purchase.point.ChargePointActivity;

import app.common.ActivityUtils;

import feedback.DialogBuilder;
import android.app.Activity;

public final class ChargeVoucherCallback extends ApiCallback<Object> {

    public final ChargePointActivity activity;
    public final String voucherId;

    public ChargeVoucherCallback(ChargePointActivity activity, String error, String voucherId) {
        super(error);
        this.activity = activity;
        this.voucherId = voucherId;
    }

    @Override
    public final void onComplete(boolean success, int statusCode, Object obj, String message) {
        // The flag is cleared first so it is reset even when the activity is gone and the rest of
        // the method is skipped.
        this.activity.chargeInProgress = false;
        if (ActivityUtils.isActivityGone(this.activity)) {
            return;
        }
        if (success) {
            DialogBuilder dialogBuilder = this.activity.activeDialog;
            if (dialogBuilder != null) {
                dialogBuilder.dismiss();
            }
            Intent i = new Intent();
            i.setAction("ACTION_CHARGE_POINT");
            i.putExtra("message", message);
            // The caller receives the message under action
            // ACTION_CHARGE_POINT.
            this.activity.setResult(Activity.RESULT_OK, i);
            this.activity.finish();
            return;
        }
        // On failure the activity stays open, and the active dialog shows the server message as
        // its error text.
        this.activity.activeDialog.setErrorText(message);
    }

    @Override
    public final void onRefreshToken() {
        this.activity.chargeInProgress = false;
        this.activity.chargeInProgress = true;
        // The new callback carries the voucher error string and the same voucherId, so another
        // refresh repeats this same path.
        APIFactoryV5.getApiV5().chargeVoucher(this.voucherId, new ChargeVoucherCallback(this.activity, this.activity.getString(R.string.voucher_use_dialog_error_message), this.voucherId));
    }
}
