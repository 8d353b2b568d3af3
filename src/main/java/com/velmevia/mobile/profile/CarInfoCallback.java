/*
 * Turns a car-list response into the profile screen's CAR row. The first car's number becomes the
 * content, and any further cars are summed up as a count in the flag. An error shows its message
 * as a toast anchored on the profile image.
 */
package com.velmevia.mobile.profile;

import com.velmevia.mobile.data.network.model.user.Car;
import com.velmevia.mobile.data.network.model.user.CarResult;

import feedback.ToastHelper;
import app.car.api.CarApi;

import java.util.List;
import java.util.Locale;

public final class CarInfoCallback implements CarApi.ApiCallback {
    public final ProfileActivity profileActivity;

    public CarInfoCallback(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;

    }

    @Override
    public final void onSuccess(Object result) {
        CarResult carResult = (CarResult) result;
        List<Car> cars = carResult.cars;
        // Both stay null when the list is null or empty or its first entry is null, and a null
        // content is shown with the adapter's no-data text.
        String content = null, flag = null;
        if (cars != null && !cars.isEmpty()) {
            Car car = cars.get(0);
            if (car != null) {
                content = car.carNum;
                // Example: three cars give size 2, so the flag is formatted with 2; a single car
                // leaves the flag null.
                int size = cars.size() - 1;
                if (size > 0) flag = String.format(Locale.getDefault(), "\uc678 %d\ub300", size);
            }
        }
        profileActivity.updateInfoItem(InfoItem.InfoType.CAR, content, flag);

    }

    @Override
    public final void onError(com.velmevia.mobile.data.network.protocol.Error error) {
        ToastHelper.showMessageAt(profileActivity.profileImage, error.message);
    }
}
