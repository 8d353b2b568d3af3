/*
 * Callbacks for the details sheet's section adapter and login gate. A section click asks the sheet
 * for an edit request. When login completes, the edit request screen opens for the sheet's current
 * lot.
 */
package app.ticket4;

import android.app.Activity;
import android.content.Intent;

import com.velmevia.mobile.intro.login.LoginGate;
import com.velmevia.mobile.main.maps.model.ParkingSpot;
import com.velmevia.mobile.parkinglot.edit.EditRequestActivity;

import app.common.ActivityUtils;
import app.details.SectionAdapter;

public final class EditRequestCallbacks implements SectionAdapter.SectionListener, LoginGate.CompleteListener {
    public final DetailsSheet owner;

    public EditRequestCallbacks(DetailsSheet detailsSheet) {
        this.owner = detailsSheet;
    }

    @Override // app.details.SectionAdapter.SectionListener
    public final void onSectionClick() {
        this.owner.requestEdit();
    }

    @Override // com.velmevia.mobile.intro.login.LoginGate.CompleteListener
    public final void onComplete() {
        DetailsSheet detailsSheet = this.owner;
        ParkingSpot parkingSpot = detailsSheet.parkingLot;
        // With no lot, nothing opens. The lot's seq is the only data passed, under parkinglotSeq.
        if (parkingSpot != null) {
            long seq = parkingSpot.getSeq();
            Activity activity = detailsSheet.activity;
            // Skips starting an activity from a host that is already finishing.
            if (ActivityUtils.isFinishing(activity)) {
                return;
            }
            Intent intent = new Intent(activity, EditRequestActivity.class);
            intent.putExtra("parkinglotSeq", seq);
            // setFlags replaces all flags with CLEAR_TOP, so an edit screen already in the task is
            // brought forward and the activities above it are closed.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
    }
}
