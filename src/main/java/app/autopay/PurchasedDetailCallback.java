/*
 * Forwards an autopay refund result to the listener, deciding only by the error. A non-null error
 * is passed on as its code and messageOr("") text. Otherwise onSuccess receives a new empty
 * Object, whatever the body held.
 */
package app.autopay;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.purchased.view.detail.AutoPayRefundCallback;

public final class PurchasedDetailCallback extends ApiCallbackV2<Object> {
    public final ApiClient.ApiCallback2 listener;

    public PurchasedDetailCallback(AutoPayRefundCallback callback) {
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
