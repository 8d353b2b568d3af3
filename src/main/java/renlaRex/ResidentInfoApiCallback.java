/*
 * Reacts to the result of the resident info update sent from CymeRioInfoActivity. On success it
 * opens the parking lot list with a success message and closes the current screen; on failure it
 * shows the server message in a dialog. When a token refresh is signalled, it sends the same
 * update again.
 */
package renlaRex;

import android.content.Intent;

import app.common.ActivityUtils;
import feedback.DialogBuilder;
import com.velmevia.mobile.R;
import com.velmevia.mobile.network.support.ApiCallback;
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;
import com.velmevia.mobile.parkinglot.reg.resident.CymeRioInfoActivity;

public final class ResidentInfoApiCallback extends ApiCallback<Object> {

    public final CymeRioInfoActivity activity;

    public ResidentInfoApiCallback(CymeRioInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(boolean z, int i, Object obj, String str) {
        final CymeRioInfoActivity currentActivity = activity;
        if (z) {
            final String msgSuccess = currentActivity.getString(R.string.success_tenant_parking_lot_update);
            // The list screen is started only while the activity is still alive, but finish() runs
            // in both cases.
            if (!ActivityUtils.isFinishing(currentActivity)) {
                Intent intent = new Intent(currentActivity, MyParkinglotListActivity.class);
                intent.putExtra("message", msgSuccess);
                // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                currentActivity.startActivity(intent);
            }
            currentActivity.finish();
            return;
        }
        DialogBuilder.showMessage(currentActivity, str);
    }

    @Override
    public final void onRefreshToken() {
        CymeRioInfoActivity.submitUpdate(activity);
    }
}
