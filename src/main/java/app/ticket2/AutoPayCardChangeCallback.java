/*
 * Handles the result of a payment-card change. An error shows the message in an error dialog.
 * Success closes the card dialog, may announce the change, clears isProcessing and reloads the
 * detail with loadDetail(false).
 */
package app.ticket2;

import app.autopay.ApiClient;

import com.velmevia.mobile.data.network.model.payment.AutoPayCard;
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

public final class AutoPayCardChangeCallback implements ApiClient.ApiCallback2<Object> {
    public final AutoPayDetailActivity activity;
    /**
     * The card sequence given at construction; on success it is compared with the bill card
     * currently loaded.
     */
    public final long billSeq;

    public AutoPayCardChangeCallback(AutoPayDetailActivity autoPayDetailActivity, long j) {
        activity = autoPayDetailActivity;
        billSeq = j;
    }

    @Override
    public final void onError(int i, String str) {
        int i2 = AutoPayDetailActivity.defaultIndex;
        this.activity.showErrorDialog(null, str);
    }

    @Override
    public final void onSuccess(Object response) {
        int i = AutoPayDetailActivity.defaultIndex;
        AutoPayDetailActivity autoPayDetailActivity = activity;
        autoPayDetailActivity.dismissCardDialog();
        AutoPayCard autoPayCard = autoPayDetailActivity.autoPayInfo.cardBill;
        // The message appears only when the loaded bill card is missing or has a different
        // sequence. If billSeq is 42 and the loaded card is also 42, nothing is shown; if the
        // loaded card is 43, the message appears.
        if (autoPayCard == null || autoPayCard.billSeq != billSeq) {
            AutoPayDetailActivity.showMessage(autoPayDetailActivity, "결제 카드를 변경했습니다.");
        }
        autoPayDetailActivity.isProcessing = false;
        autoPayDetailActivity.loadDetail(false);
    }
}
