/*
 * Fills the car list screen from the car list reply. It picks out the default car, appends each
 * car number to the activity's carNumbers, and refills the adapter with the non-null cars. When
 * asked, it scrolls up and shows whether a default car is set. It then switches between the list
 * and the empty view. Errors appear as a toast on the navigation bar.
 */
package app.car.ui;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.velmevia.mobile.R;
import com.velmevia.mobile.car.view.CarListActivity;
import com.velmevia.mobile.data.network.model.user.Car;
import com.velmevia.mobile.data.network.model.user.CarResult;

import app.car.adapter.CarListAdapter;
import app.car.api.CarApi;
import feedback.ToastHelper;

public final class CarListResultCallback implements CarApi.ApiCallback {
    public final CarListActivity carListActivity;
    /**
     * When true, the reply also scrolls the list up and shows a toast saying whether a default car
     * is set.
     */
    public final boolean scrollOnDefault;

    public CarListResultCallback(CarListActivity carListActivity, boolean scrollOnDefault) {
        this.carListActivity = carListActivity;
        this.scrollOnDefault = scrollOnDefault;
    }

    @Override
    public void onError(com.velmevia.mobile.data.network.protocol.Error error) {
        ToastHelper.showWithAnchor(carListActivity.navigationBar, error.messageOr(""), null);
    }

    @Override
    public void onSuccess(Object response) {
        CarResult carResult = (CarResult) response;

        Car defaultCar = null;
        // Null cars are skipped. If several cars are flagged as default, the last one wins.
        if (carResult.cars != null) {
            for (Car car : carResult.cars) {
                if (car == null) {
                    continue;
                }
                if (car.isDefault) {
                    defaultCar = car;
                }
                carListActivity.carNumbers.add(car.carNum);
            }
        }

        CarListAdapter adapter = carListActivity.carListAdapter;
        adapter.defaultCar = defaultCar;
        // The adapter is cleared and refilled so it mirrors the latest reply; a null cars list
        // leaves it empty.
        adapter.items.clear();
        if (carResult.cars != null) {
            for (Car car : carResult.cars) {
                if (car != null) {
                    adapter.items.add(car);
                }
            }
        }
        adapter.notifyDataSetChanged();

        // scroll back to the top and report whether a default car is set
        if (scrollOnDefault) {
            // The scroll is by minus the list's measured height. For a 1200 px list that is
            // smoothScrollBy(0, -1200), one full visible height upward.
            carListActivity.carListView.smoothScrollBy(0, -carListActivity.carListView.getMeasuredHeight(),
                    new DecelerateInterpolator());
            int messageResId = defaultCar != null ? R.string.car_edit_message_default_car : R.string.car_edit_message_default_car_off;
            ToastHelper.showResourceAt(carListActivity.navigationBar, null, messageResId);
        }

        // An empty reply, including a null cars list, shows the empty view in place of the list.
        if (carListActivity.carListAdapter.items.size() > 0) {
            carListActivity.emptyView.setVisibility(View.GONE);
            carListActivity.carListView.setVisibility(View.VISIBLE);
        }
        else {
            carListActivity.emptyView.setVisibility(View.VISIBLE);
            carListActivity.carListView.setVisibility(View.GONE);
        }
    }
}
