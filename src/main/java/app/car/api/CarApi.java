package app.car.api;

import com.velmevia.mobile.data.network.protocol.Error;

/**
 * Car requests (add, list, delete) report through ApiCallback: the result, or the server error.
 */
public interface CarApi {

    interface ApiCallback<T> {
        void onSuccess(T response);

        void onError(Error error);
    }
}
