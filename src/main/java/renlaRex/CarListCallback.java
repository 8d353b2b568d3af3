/*
 * Handles the result of a car list request for the resident share registration screen, writing
 * straight into that activity's fields. On success the activity's car list is replaced, the first
 * car becomes the selection and is shown, and then a car number given at construction is applied
 * on top of that default. On error the message is shown as a toast anchored to the phone number
 * view.
 */
package renlaRex;

import android.text.TextUtils;
import android.widget.TextView;

import app.car.CarRepository;
import feedback.ToastHelper;
import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.user.Car;
import com.velmevia.mobile.data.network.model.user.CarResult;
import com.velmevia.mobile.parkinglot.reg.resident.RegShareResidentActivity;
import androidx.core.content.ContextCompat;

import java.util.List;

public final class CarListCallback implements CarRepository.CarCallback {

    public final RegShareResidentActivity activity;
    public final String initialCarNum;

    public CarListCallback(RegShareResidentActivity activity, String initialCarNum) {
        this.activity = activity;
        this.initialCarNum = initialCarNum;
    }

    @Override
    public final void onError(com.velmevia.mobile.data.network.protocol.Error error) {
        final RegShareResidentActivity currentActivity = activity;
        // An error without a message falls back to an empty string.
        ToastHelper.showWithAnchor(currentActivity.phoneNumberView, error.messageOr(""), null);
    }

    @Override
    public final void onSuccess(Object obj) {
        final List<Car> result = ((CarResult) obj).cars;
        final RegShareResidentActivity currentActivity = activity;
        // Cleared even when the result is empty, so old cars do not survive a refresh; selectedCar
        // is reassigned only when cars came back.
        currentActivity.cars.clear();
        if (result != null && !result.isEmpty()) {
            currentActivity.cars.addAll(result);
            currentActivity.selectedCar = currentActivity.cars.get(0);
            final TextView carNumberView = currentActivity.carNumberView;
            if (carNumberView != null) {
                final Car currentCar = currentActivity.selectedCar;
                carNumberView.setText(currentCar.carNum);
                currentActivity.carNumberView.setTextColor(ContextCompat.getColor(currentActivity, R.color.default_text_color));
                currentActivity.updateSubmitState();
            }
        }
        final String initCarNum = initialCarNum;
        if (!TextUtils.isEmpty(initCarNum)) {
            RegShareResidentActivity.selectCarByNumber(currentActivity, initCarNum);
        }
        currentActivity.updateSubmitState();
    }
}
