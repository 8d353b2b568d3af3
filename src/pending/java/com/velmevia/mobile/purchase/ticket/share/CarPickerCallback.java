/*
 * Receives the two outcomes of the car picker dialog for the share purchase screen. Picking a car
 * hands it to the activity and closes the dialog. Choosing to add a car closes the dialog and
 * opens the add-car screen with the plate numbers of the cars already listed.
 */
package com.velmevia.mobile.purchase.ticket.share;

import com.velmevia.mobile.car.view.AddCarActivity;
import com.velmevia.mobile.data.network.model.user.Car;

import de.CarSelectDialog;

import java.util.ArrayList;
import java.util.List;

public final class CarPickerCallback implements CarSelectDialog.CarSelectListener {

    private final PurchaseTicketShareActivity activity;
    private final CarSelectDialog dialog;
    private final List cars;

    public CarPickerCallback(PurchaseTicketShareActivity activity, CarSelectDialog dialog, ArrayList cars) {
        this.activity = activity;
        this.dialog = dialog;
        this.cars = cars;
    }

    @Override
    public final void onCarSelected(Car car) {
        activity.selectCar(car);
        // The flag is cleared here, whereas a car coming back from the add-car screen sets it to
        // true.
        activity.carSelected = false;
        if (dialog.isVisible()) {
            dialog.dismiss();
        }
    }

    @Override
    public final void onAddCarClicked() {
        if (dialog.isVisible()) {
            dialog.dismiss();
        }

        // The add-car screen receives only the plate numbers, taken from the cars list given to
        // the constructor.
        ArrayList<String> carNumbers = new ArrayList<>();
        for (Car car : (List<Car>) cars) {
            carNumbers.add(car.carNum);
        }

        AddCarActivity.launch(activity.carLauncher, activity, carNumbers);

    }
}
