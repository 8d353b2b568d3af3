package api;

import app.car.api.CarApi;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;

/**
 * Hands a BaseResponseV2 reply to a CarApi.ApiCallback: the error when there is one, otherwise the
 * data (which may be null).
 */
public final class CallbackAdapter<T> extends ApiCallbackV2<T> {

    public final CarApi.ApiCallback<T> callback;

    public CallbackAdapter(CarApi.ApiCallback<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(T data, Error error) {
        if (error != null) {
            callback.onError(error);
        } else {
            callback.onSuccess(data);
        }
    }
}
