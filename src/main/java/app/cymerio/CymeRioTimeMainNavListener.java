/*
 * Handles navigation clicks on the main time screen: action 0 runs the activity's back-press
 * handling, and any other action code toggles its view mode.
 */
package app.cymerio;

import android.view.View;

import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity;

public final class CymeRioTimeMainNavListener implements View.OnClickListener {
    public final int action;
    public final CymeRioTimeMainActivity activity;

    public CymeRioTimeMainNavListener(CymeRioTimeMainActivity activity, int i) {
        action = i;
        this.activity = activity;
    }

    @Override public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.onBackPressed();
                return;
            default:
                activity.toggleViewMode();
        }
    }
}
