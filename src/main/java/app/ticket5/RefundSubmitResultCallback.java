/*
 * Relays a refund submission result. An error is reported through onError with its message or a
 * fixed fallback text; otherwise the raw response o goes to onSuccess.
 */
package app.ticket5;

import app.base.ResultCallback;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;

import refund.ui.RefundSubmitCallback;

public final class RefundSubmitResultCallback extends ApiCallbackV2<Object> {
    public final ResultCallback<Object> resultCallback;

    public RefundSubmitResultCallback(RefundSubmitCallback refundSubmitCallback) {
        this.resultCallback = refundSubmitCallback;
    }

    @Override
    public final void onComplete(Object o, Error error) {
        ResultCallback<Object> callback = this.resultCallback;
        // The error check comes first, so any response body is ignored whenever an error is
        // present.
        if (error != null) {
            callback.onError(error.messageOr("주차권 환불요청을 실패했습니다."));
        } else {
            callback.onSuccess(o);
        }
    }
}
