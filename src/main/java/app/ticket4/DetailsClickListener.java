/*
 * Two click actions on the details sheet, chosen by kind. Kind 0 expands the bottom sheet if one
 * exists. Any other kind opens the lot's website through an external VIEW intent.
 */
package app.ticket4;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import com.velmevia.mobile.main.details.model.PoiDetailViewModel;

import logging.AppLog;

public final class DetailsClickListener implements View.OnClickListener {
    public final int kind;
    public final DetailsSheet owner;

    public DetailsClickListener(DetailsSheet detailsSheet, int i) {
        this.kind = i;
        this.owner = detailsSheet;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        DetailsSheet detailsSheet = this.owner;
        switch (i) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = detailsSheet.bottomSheet;
                if (bottomSheetBehavior != null) {
                    // 3 is BottomSheetBehavior.STATE_EXPANDED.
                    bottomSheetBehavior.setState(3);
                    break;
                }
                break;
            default:
                PoiDetailViewModel poiDetailViewModel = detailsSheet.parkingLot;
                // A missing lot, or a null or empty url, makes the click do nothing.
                if (poiDetailViewModel != null) {
                    String str = poiDetailViewModel.url;
                    if (!TextUtils.isEmpty(str)) {
                        if (!str.startsWith("http://") && !str.startsWith("https://")) {
                            str = "http://".concat(str);
                        }
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(str));
                        // If no app can open the link, the exception is only logged and the tap
                        // has no visible effect.
                        try {
                            detailsSheet.activity.startActivity(intent);
                            break;
                        } catch (ActivityNotFoundException e) {
                            AppLog.d(e);
                            break;
                        }
                    }
                }
                break;
        }
    }
}
