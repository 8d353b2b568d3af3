/*
 * Forwards the outcome of a refund acknowledgement call. Any error goes to onError with its
 * message, or an empty fallback. Otherwise onSuccess gets a placeholder and the response body is
 * ignored.
 */
package app.ticket5;

import app.base.ResultCallback;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.purchased.view.refund.RefundDetailActivity;

public final class RefundAckCallback extends ApiCallbackV2<Object> {
    public final ResultCallback<Object> resultCallback;

    public RefundAckCallback(RefundDetailActivity.RefundDetailCallback refundDetailCallback) {
        this.resultCallback = refundDetailCallback;
    }

    @Override
    public final void onComplete(Object o, Error error) {
        ResultCallback<Object> callback = this.resultCallback;
        if (error != null) {
            callback.onError(error.messageOr(""));
        } else {
            // A fresh Object is passed rather than o, so success never carries null.
            callback.onSuccess(new Object());
        }
    }
}
