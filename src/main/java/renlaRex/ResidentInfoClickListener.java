/*
 * Forwards each onDebouncedClick on its view to CymeRioInfoActivity.submitUpdate for the activity
 * given at construction, so the view submits the resident info update.
 */
package renlaRex;

import android.view.View;

import app.ui.support.DebouncedClickListener;
import com.velmevia.mobile.parkinglot.reg.resident.CymeRioInfoActivity;

public final class ResidentInfoClickListener extends DebouncedClickListener {
    public final CymeRioInfoActivity activity;

    public ResidentInfoClickListener(CymeRioInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDebouncedClick(View view) {
        CymeRioInfoActivity.submitUpdate(activity);
    }
}
