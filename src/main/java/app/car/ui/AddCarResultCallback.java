/*
 * Callback for the car registration request. An error is shown in a message dialog; on success the
 * new car is handed back to the calling screen as an activity result, and the screen closes.
 */
package app.car.ui;

import android.app.Activity;
import android.content.Intent;

import com.velmevia.mobile.car.view.AddCarActivity;

import app.car.api.CarApi;
import app.car.CarBundle;
import com.velmevia.mobile.data.network.model.user.Car;
import feedback.DialogBuilder;

public final class AddCarResultCallback implements CarApi.ApiCallback {
    public final AddCarActivity activity;

    public AddCarResultCallback(AddCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(com.velmevia.mobile.data.network.protocol.Error error) {
        DialogBuilder.showMessage(activity, error.messageOr(""));
    }

    @Override
    public void onSuccess(Object response) {
        // The reply is the registered car; the caller gets its seq, number and nickname.
        Car car = (Car) response;
        CarBundle carBundle = new CarBundle(car.carSeq, car.carNum, car.comment);
        Intent intent = new Intent();
        // The caller reads the CarBundle back from the result intent under the key carBundle.
        intent.putExtra("carBundle", carBundle);
        // The result is set before finish so that it reaches the calling activity when this screen
        // closes.
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
