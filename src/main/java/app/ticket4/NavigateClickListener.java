/*
 * Debounced click handler that starts navigation to the details sheet's parking lot, passing the
 * lot's name, latitude, longitude and address to NavigationStarter. parkingLot must be set before
 * the click, because it is read without a null check.
 */
package app.ticket4;

import android.view.View;

import app.navigation.NavigationStarter;

import app.ui.support.DebouncedClickListener;

public final class NavigateClickListener extends DebouncedClickListener {
    public final DetailsSheet owner;

    public NavigateClickListener(DetailsSheet detailsSheet) {
        this.owner = detailsSheet;
    }

    @Override // app.ui.support.DebouncedClickListener
    public final void onDebouncedClick(View v) {
        DetailsSheet detailsSheet = this.owner;
        NavigationStarter.startNavigation(detailsSheet.activity, detailsSheet.parkingLot.getName(), detailsSheet.parkingLot.getLatitude(), detailsSheet.parkingLot.getLongitude(), detailsSheet.parkingLot.address);
    }
}
