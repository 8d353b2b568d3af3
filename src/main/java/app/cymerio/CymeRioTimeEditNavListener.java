/*
 * Handles navigation clicks on the time edit screen, chosen by the action code given at
 * construction: 0 refreshes the activity's view, and any other value finishes the activity.
 */
package app.cymerio;

import android.view.View;

import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeEditActivity;

public final class CymeRioTimeEditNavListener implements View.OnClickListener {
    public final int action;
    public final CymeRioTimeEditActivity activity;

    public CymeRioTimeEditNavListener(CymeRioTimeEditActivity activity, int i) {
        action = i;
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.updateView();
                return;
            default:
                activity.finish();
        }
    }
}
