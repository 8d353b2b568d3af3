/*
 * Debounced click handler that opens the road view at the sheet's parking lot coordinates by
 * launching a RoadViewOpenTask coroutine.
 */
package app.ticket4;

import android.view.View;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import roadview.RoadViewOpenTask;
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
        // The coordinates are read before the activity null check, so parkingLot must be set even
        // on that path.
        double latitude = detailsSheet.parkingLot.getLatitude();
        double longitude = detailsSheet.parkingLot.getLongitude();
        // The empty context and DEFAULT start mean the task runs on the lifecycle scope's own
        // dispatcher and is scheduled right away.
        if (activity != null) {
            // Opens the road view from a coroutine bound to the activity's lifecycle.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RoadViewOpenTask(activity, latitude, longitude, null));
        }
    }
}
