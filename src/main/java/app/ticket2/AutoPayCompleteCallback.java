/*
 * Finishes the auto-pay application. An error shows the server message in an error dialog. Success
 * closes the card dialog, clears isProcessing and, if the activity still exists, opens
 * AutoPayCompleteActivity and finishes the detail screen.
 */
package app.ticket2;

import android.content.Intent;

import app.autopay.ApiClient;
import app.common.ActivityUtils;

import com.velmevia.mobile.purchased.view.detail.AutoPayCompleteActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

public final class AutoPayCompleteCallback implements ApiClient.ApiCallback2<Object> {
    public final AutoPayDetailActivity activity;

    public AutoPayCompleteCallback(AutoPayDetailActivity autoPayDetailActivity) {
        activity = autoPayDetailActivity;
    }

    @Override
    public final void onError(int i, String str) {
        int i2 = AutoPayDetailActivity.defaultIndex;
        this.activity.showErrorDialog(null, str);
    }

    @Override
    public final void onSuccess(Object response) {
        int i = AutoPayDetailActivity.defaultIndex;
        AutoPayDetailActivity autoPayDetailActivity = activity;
        autoPayDetailActivity.dismissCardDialog();
        autoPayDetailActivity.isProcessing = false;
        long j = autoPayDetailActivity.parkSeq;
        int i2 = AutoPayCompleteActivity.DEFAULT_CODE;
        // This check comes after the dialog and the flag are reset, so those steps still happen
        // for a destroyed activity; only the navigation is skipped.
        if (ActivityUtils.isDestroyed(autoPayDetailActivity)) {
            return;
        }
        Intent intent = new Intent(autoPayDetailActivity, AutoPayCompleteActivity.class);
        // The park sequence is attached only when it is positive. With parkSeq 0 the complete
        // screen starts without the extra.
        if (j > 0) {
            intent.putExtra("EXTRA_AUTO_PAY_PARK_SEQ", j);
        }
        // setFlags replaces every flag on the intent, leaving only FLAG_ACTIVITY_CLEAR_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        autoPayDetailActivity.startActivity(intent);
        autoPayDetailActivity.finish();
    }
}
