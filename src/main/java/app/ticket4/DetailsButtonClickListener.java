/*
 * Click handler for two details sheet buttons, chosen by kind. Kind 0 opens the lot's external
 * link in the in-app web view, with its link text. Any other kind starts an edit request, but only
 * while a lot is loaded and the address info row still shows the empty-info edit prompt.
 */
package app.ticket4;

import android.text.TextUtils;
import android.view.View;

import com.velmevia.mobile.R;
import com.velmevia.mobile.main.detail.WebviewActivity;
import com.velmevia.mobile.main.details.model.PoiDetailViewModel;

public final class DetailsButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailsSheet owner;

    public DetailsButtonClickListener(DetailsSheet detailsSheet, int i) {
        this.kind = i;
        this.owner = detailsSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        DetailsSheet detailsSheet = this.owner;
        switch (i) {
            case 0:
                // Kind 0 reads parkingLot without a null check, so it assumes a lot is loaded when
                // the button is clicked.
                PoiDetailViewModel poiDetailViewModel = detailsSheet.parkingLot;
                WebviewActivity.start(detailsSheet.activity, poiDetailViewModel.extLinkText, poiDetailViewModel.extLink);
                break;
            default:
                // The displayed text is compared with the prompt resource, so the tap does nothing
                // once real info has replaced the prompt.
                if (detailsSheet.parkingLot != null && TextUtils.equals(detailsSheet.addressInfo.getInfoText(), detailsSheet.activity.getString(R.string.details_parking_lot_empty_info_edit_text))) {
                    detailsSheet.requestEdit();
                }
                break;
        }
    }
}
