package api;

import app.autopay.ApiClient;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;

import retrofit2.Call;

/**
 * Result of an MPASS request made with a card (apply, card change, payment retry): hands the
 * outcome to the screen's listener. billSeq is the card the request was made with.
 */
public final class RequestCallback extends ApiCallbackV2<Object> {
    public final long billSeq;
    public final ApiClient.ApiCallback2 listener;
    public final Call call;

    public RequestCallback(long billSeq, ApiClient.ApiCallback2 listener, Call call) {
        this.billSeq = billSeq;
        this.listener = listener;
        this.call = call;
    }

    @Override
    public void onComplete(Object data, Error error) {
        if (error != null) {
            listener.onError(error.code, error.messageOr(""));
        } else {
            listener.onSuccess(data);
        }
    }
}
