/*
 * Handles the result of the MPASS cancel request. An error shows the server message in an error
 * dialog. Success shows a cancellation message and reloads the detail with loadDetail(false).
 */
package app.ticket2;

import app.autopay.ApiClient;

import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;

public final class AutoPayCancelCallback implements ApiClient.ApiCallback2<Object> {
    public final AutoPayDetailActivity activity;

    public AutoPayCancelCallback(AutoPayDetailActivity autoPayDetailActivity) {
        activity = autoPayDetailActivity;
    }

    @Override
    public final void onError(int i, String str) {
        int i2 = AutoPayDetailActivity.defaultIndex;
        this.activity.showErrorDialog(null, str);
    }

    @Override
    public final void onSuccess(Object response) {
        AutoPayDetailActivity autoPayDetailActivity = activity;
        AutoPayDetailActivity.showMessage(autoPayDetailActivity, "MPASS 신청을 취소했습니다.");
        autoPayDetailActivity.loadDetail(false);
    }
}
