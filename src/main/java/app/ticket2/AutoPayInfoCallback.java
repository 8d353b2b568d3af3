/*
 * Success handler that shows the returned message, then copies userSession.getReceiptEmail() into
 * the detail model's parkinglotCode and into the card dialog's parkingLotCode. It refreshes that
 * dialog and finally opens the card picker.
 */
package app.ticket2;

import app.lorvofen.AutoPayDetailViewModel;
import app.purchased.dialog.AutoPaySummary;

import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

/**
 * 결과 메시지를 표시하고 자동 결제 정보를 갱신하는 콜백
 */
public final class AutoPayInfoCallback extends android.support.v4.media.SuccessCallback {
    public final AutoPayDetailActivity activity;

    public AutoPayInfoCallback(AutoPayDetailActivity autoPayDetailActivity) {
        activity = autoPayDetailActivity;
    }

    @Override
    public final void onSuccess(Object obj) {
        AutoPayDetailActivity autoPayDetailActivity = activity;
        // The result object has to be a String for this cast to succeed.
        AutoPayDetailActivity.showMessage(autoPayDetailActivity, (String) obj);
        AutoPayDetailViewModel autoPayDetailViewModel = autoPayDetailActivity.autoPayInfo;
        // The model and the dialog are each updated only when non-null; showCardDialog is called
        // either way.
        if (autoPayDetailViewModel != null) {
            autoPayDetailViewModel.parkinglotCode = autoPayDetailActivity.userSession.getReceiptEmail();
        }
        AutoPaySummary autoPaySummary = autoPayDetailActivity.cardDialog;
        if (autoPaySummary != null) {
            autoPaySummary.parkingLotCode = autoPayDetailActivity.userSession.getReceiptEmail();
            autoPaySummary.refresh();
        }
        autoPayDetailActivity.showCardDialog();
    }
}
