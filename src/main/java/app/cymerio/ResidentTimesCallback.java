/*
 * Receives resident time results from the repository and moves both outcomes onto the activity's
 * UI thread. An error posts a ShowErrorRunnable carrying the message, and a success hands the
 * result to onTimesLoaded.
 */
package app.cymerio;

import com.velmevia.mobile.network.impl.v3.ResidentTimesResult;
import com.velmevia.mobile.parkinglot.ParkingLotRepository;
import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity;

import popup.ShowErrorRunnable;

public final class ResidentTimesCallback implements ParkingLotRepository.Callback2 {
    public final CymeRioTimeMainActivity activity;

    public ResidentTimesCallback(CymeRioTimeMainActivity cymeRioTimeMainActivity) {
        activity = cymeRioTimeMainActivity;
    }

    @Override
    public final void onError(String str) {
        activity.runOnUiThread(new ShowErrorRunnable(this, 22, str));
    }

    @Override
    public final void onSuccess(Object obj) {
        CymeRioTimeMainActivity cymeRioTimeMainActivity = activity;
        // The cast runs on the calling thread, so a result of another type throws here rather than
        // on the UI thread.
        final ResidentTimesResult result = (ResidentTimesResult) obj;
        cymeRioTimeMainActivity.runOnUiThread(() -> cymeRioTimeMainActivity.onTimesLoaded(result));
    }
}
