/*
 * Bottom sheet callback for the details sheet. While the sheet slides below full expansion, it
 * scrolls the body to the top, restores the border and grabber, hides the picture, page-count and
 * road-view controls, and passes the slide offset on. On a state change it updates the tooltip,
 * applies the expanded or collapsed layout, notifies the main screen when the sheet is hidden, and
 * logs the state.
 */
package app.ticket4;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.MainActivity;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final DetailsSheet owner;

    public SheetStateCallback(DetailsSheet detailsSheet) {
        super();
        this.owner = detailsSheet;
    }

    @Override
    public final void onSlide(View view, float f) {
        // Offset 1.0 means fully expanded. Every smaller offset, including negative ones while the
        // sheet hides, reapplies the collapsed look.
        if (f >= 1.0f) {
            return;
        }
        DetailsSheet detailsSheet = this.owner;
        detailsSheet.bodyScroll.scrollTo(0, 0);
        detailsSheet.detailsContainer.setBackgroundResource(R.drawable.border_bottom_sheet);
        detailsSheet.grabber.setVisibility(View.VISIBLE);
        detailsSheet.bodyScroll.setNestedScrollingEnabled(false);
        detailsSheet.addPicturesButton.setVisibility(View.GONE);
        detailsSheet.pageCountText.setVisibility(View.GONE);
        detailsSheet.roadViewButton.setVisibility(View.GONE);
        detailsSheet.applyScrollOffset(f);
    }

    @Override
    public final void onStateChanged(View view, int i) {
        DetailsSheet detailsSheet = this.owner;
        detailsSheet.updateTooltip();
        // 3 is STATE_EXPANDED and 4 is STATE_COLLAPSED, each applying its layout. 5 is
        // STATE_HIDDEN, which refreshes the main screen and resets autopayTipShown. Other states,
        // such as dragging or settling, return early, so they are never logged.
        if (i != 3) {
            if (i != 4) {
                if (i != 5) {
                    return;
                }
                DetailsSheet.DetailsListener detailsListener = detailsSheet.listener;
                if (detailsListener != null) {
                    ((MainActivity.DetailsSheetListener) detailsListener).owner.refreshMain();
                }
                detailsSheet.autopayTipShown = false;
            } else {
                DetailsSheet.applyExpandedState(detailsSheet, false);
            }
        } else {
            DetailsSheet.applyExpandedState(detailsSheet, true);
        }
        detailsSheet.logSheetState(i);
    }
}
