/*
 * Handles the server reply to an MPASS application made from the auto-pay detail screen. On
 * success it closes the card dialog, shows a confirmation, clears the activity's isProcessing flag
 * and reloads the detail with loadDetail(false). On failure it maps four known error codes to a
 * fixed headline and passes that headline, with the server's own message, to the activity's error
 * dialog.
 */
package com.velmevia.mobile.purchased.view.detail;

import app.autopay.ApiClient;

import com.velmevia.mobile.data.network.config.ErrorCode;

/**
 * MPASS 신청 콜백 처리 헬퍼
 */
public final class AutoPayApplyCallback implements ApiClient.ApiCallback2<Object> {

    public final AutoPayDetailActivity activity;

    public AutoPayApplyCallback(final AutoPayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(final Object result) {
        activity.dismissCardDialog();

        // MPASS 신청 성공
        AutoPayDetailActivity.showMessage(activity, "MPASS를 신청했습니다.");
        activity.isProcessing = false;
        activity.loadDetail(false);
    }

    @Override
    public final void onError(final int code, final String message) {
        String newMessage = null;
        // Any code outside these four cases leaves newMessage null, so showErrorDialog receives
        // null as its first argument next to the server message.
        switch (ErrorCode.getCode(code)) {
            case UNPAID_EXIST:
            case ALREADY_CAR_OUT:
                newMessage = "MPASS 신청이 불가합니다";
                break;

            case OTHER_USER_APPLIED:
            case ALREADY_APPLIED:
                newMessage = "이미 MPASS를 신청했습니다";
                break;
        }

        activity.showErrorDialog(newMessage, message);
    }
}
