/*
 * Relays the result of a body-less request, such as sending a receipt, to the listener. A non-null
 * error becomes onError with its code and messageOr("") text. Anything else becomes onSuccess with
 * a new empty Object.
 */
package app.autopay;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;

import app.receipt.ReceiptSendCallback;

public final class VoidActionCallback extends ApiCallbackV2<Object> {
    public final ApiClient.ApiCallback2 listener;

    public VoidActionCallback(ApiClient.ApiCallback2 callback) {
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
