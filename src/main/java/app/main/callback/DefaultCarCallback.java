/*
 * Receives the user's car list from CarRepository and tells the side menu which car is the
 * default. onSuccess passes the first car flagged isDefault to updateCarNum, together with a
 * has-cars flag. onError shows the error text. Both paths clear carLoading on the presenter.
 */
package app.main.callback;

import app.car.CarRepository;
import com.velmevia.mobile.data.network.model.user.Car;
import com.velmevia.mobile.data.network.model.user.CarResult;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.main.MainFragment;

import java.util.Iterator;
import java.util.List;

public final class DefaultCarCallback implements CarRepository.CarCallback {
    public final MainFragment presenter;

    public DefaultCarCallback(MainFragment mainFragment) {
        this.presenter = mainFragment;
    }

    @Override // app.car.CarRepository.CarCallback
    public final void onError(Error error) {
        // The empty fallback means an error without a message shows an empty string.
        String strMessageOr = error.messageOr("");
        MainFragment mainFragment = this.presenter;
        mainFragment.showError(strMessageOr);
        mainFragment.carLoading = false;
    }

    @Override // app.car.CarRepository.CarCallback
    public final void onSuccess(Object result) {
        CarResult carResult2 = (CarResult) result;
        List<Car> cars = carResult2.cars;
        // z is true only when the list is non-null and non-empty. car stays null when no entry has
        // isDefault set, so updateCarNum can receive (null, true) as well as (null, false).
        boolean z = false;
        Car car = null;
        if (cars != null && !cars.isEmpty()) {
            z = true;
            // Pick the first car marked as default, if any
            Iterator<Car> it = carResult2.cars.iterator();
            while (it.hasNext()) {
                Car next = it.next();
                if (next.isDefault) {
                    car = next;
                    break;
                }
            }
        }
        MainFragment mainFragment = this.presenter;
        mainFragment.menuController.updateCarNum(car, z);
        mainFragment.carLoading = false;
    }
}
