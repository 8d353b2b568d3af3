/*
 * Handles clicks on the main time screen: action 0 switches the activity into editing mode, and
 * any other code hides the guide layout, with no check of the current state, so repeat clicks
 * repeat the effect.
 */
package app.cymerio;

import android.view.View;

import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity;

public final class CymeRioTimeMainToggleListener implements View.OnClickListener {
    public final int action;
    public final CymeRioTimeMainActivity activity;

    public CymeRioTimeMainToggleListener(CymeRioTimeMainActivity activity, int i) {
        action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.setEditing(true);
                return;
            default:
                activity.guideLayout.setVisibility(View.GONE);
                return;
        }
    }
}
