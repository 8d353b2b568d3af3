/*
 * Reports the outcome of an autopay action whose response body is ignored. A non-null error
 * reaches the listener as its code and messageOr("") text. Any other outcome, including a null
 * body, counts as success and delivers a new empty Object.
 */
package app.autopay;

import app.ticket2.AutoPayCancelCallback;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;

public final class PaymentActionCallback extends ApiCallbackV2<Object> {
    public final ApiClient.ApiCallback2 listener;

    public PaymentActionCallback(AutoPayCancelCallback callback) {
        listener = callback;
    }

    @Override
    public final void onComplete(Object result, Error error) {
        ApiClient.ApiCallback2 listener = this.listener;
        if (error != null) {
            listener.onError(error.code, error.messageOr(""));
        } else {
            listener.onSuccess(new Object());
        }
    }
}
