/*
 * Reports the result of a refund request on the receipt screen, which it reaches through the
 * listener's outer field. On success it shows a confirmation toast, clears loadRequested, reloads
 * the receipt and then dismisses the receipt controller. On failure it shows the server message as
 * is and also clears loadRequested, so the flag is reset on both paths.
 */
package com.velmevia.mobile.purchased.view.detail;

import app.autopay.ApiClient;

import feedback.ToastHelper;

public final class AutoPayRefundCallback implements ApiClient.ApiCallback2<Object> {

    public final AutoPayReceiptActivity.ReceiptCallback listener;

    public AutoPayRefundCallback(final AutoPayReceiptActivity.ReceiptCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onSuccess(final Object res) {
        final AutoPayReceiptActivity activity = listener.outer;

        // 환불 신청 완료 메시지
        ToastHelper.showMessageAt(activity.navigationBar, "환불 신청을 완료했습니다.");
        activity.loadRequested = false;

        // 화면 갱신
        activity.loadReceipt();
        activity.receiptController.dismiss();
    }

    @Override
    public final void onError(final int code, final String message) {
        final AutoPayReceiptActivity activity = listener.outer;
        ToastHelper.showMessageAt(activity.navigationBar, message);
        activity.loadRequested = false;
    }
}
