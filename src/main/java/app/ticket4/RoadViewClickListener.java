package app.ticket4;

import android.view.View;

import app.ui.support.DebouncedClickListener;

public final class RoadViewClickListener extends DebouncedClickListener {
    public final DetailsSheet owner;

    public RoadViewClickListener(DetailsSheet detailsSheet) {
        this.owner = detailsSheet;
    }

    @Override // app.ui.support.DebouncedClickListener
    public final void onDebouncedClick(View v) {
        DetailsSheet detailsSheet = this.owner;
        androidx.fragment.app.FragmentActivity activity = detailsSheet.activity;
        // parkingLot must be set before the road view button can be clicked.
        double latitude = detailsSheet.parkingLot.getLatitude();
        double longitude = detailsSheet.parkingLot.getLongitude();
        if (activity != null) {
            // The road view was opened by RoadViewOpenTask, which is not in the tree; only the
            // request is logged.
            logging.AppLog.debug("RoadViewClickListener --> road view at " + latitude + ", " + longitude);
        }
    }
}
