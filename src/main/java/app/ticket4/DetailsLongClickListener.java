/*
 * Long-press handler that copies the details sheet's parking lot address to the clipboard.
 */
package app.ticket4;

import android.text.TextUtils;
import android.view.View;

import com.velmevia.mobile.main.details.model.PoiDetailViewModel;

import app.common.ClipboardUtils;

public final class DetailsLongClickListener implements View.OnLongClickListener {
    public final DetailsSheet owner;

    public DetailsLongClickListener(DetailsSheet detailsSheet) {
        this.owner = detailsSheet;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        DetailsSheet detailsSheet = this.owner;
        PoiDetailViewModel poiDetailViewModel = detailsSheet.parkingLot;
        // With no lot, returning false lets the long press continue to other handling. Once a lot
        // exists the press is always consumed, even when the address is empty and nothing is
        // copied.
        if (poiDetailViewModel == null) {
            return false;
        }
        if (!TextUtils.isEmpty(poiDetailViewModel.address)) {
            ClipboardUtils.copyText(detailsSheet.activity, detailsSheet.parkingLot.address);
        }
        return true;
    }
}
