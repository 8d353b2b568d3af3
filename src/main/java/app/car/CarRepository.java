/*
 * Fetches the user's cars asynchronously and hands each reply to a CarCallback, which gets exactly
 * one call: the server error, or the CarResult.
 */
package app.car;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.user.CarResult;
import com.velmevia.mobile.data.network.protocol.Error;

import app.network.api.ApiServices;

/**
 * The user's cars (GET /user/car), reported as the CarResult or the server error.
 */
public final class CarRepository {

    public interface CarCallback {
        void onSuccess(Object result);

        void onError(Error error);
    }

    private CarRepository() {
    }

    public static void fetchCars(CarCallback callback) {
        ApiServices.userApi().getCars().enqueue(new ApiCallbackV2<CarResult>() {
            @Override
            public void onComplete(CarResult data, Error error) {
                // An error takes precedence whatever data came with it; with no error, onSuccess
                // receives data as it is, without a null check.
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }
}
