/*
 * Runs a follow-up request once a first step succeeds. onSuccess ignores its result and sends a
 * fresh copy of the held Retrofit call. That call's outcome, or the first step's error, is
 * forwarded to the listener as a code and message or as a new empty Object.
 */
package app.autopay;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.protocol.Error;

import app.base.ResultCallback;

import retrofit2.Call;

public final class ChainedCallback implements ResultCallback<Object> {
    public final Call client;
    public final ApiClient.ApiCallback2 listener;

    public ChainedCallback(Call call, ApiClient.ApiCallback2 listener) {
        client = call;
        this.listener = listener;
    }

    @Override
    public final void onError(String message) {
        // The result callback supplies only a message, so the fixed code 999999 is sent with it.
        listener.onError(999999, message);
    }

    @Override
    public final void onSuccess(Object result) {
        Call call = client;
        // A Retrofit call runs only once, so cloning lets the same request go out even if the held
        // call was already used.
        call.clone().enqueue(new ApiCallbackV2<Object>() {
            @Override
            public final void onComplete(Object responseBody, Error error) {
                if (error != null) {
                    listener.onError(error.code, error.messageOr(""));
                } else {
                    listener.onSuccess(new Object());
                }
            }
        });
    }
}
