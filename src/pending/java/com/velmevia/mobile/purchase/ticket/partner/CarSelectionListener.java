/*
 * Handles the two callbacks of the car selection dialog on the ticket purchase screen. One opens
 * car management with the numbers of the listed cars; the other applies the chosen car to the
 * activity. Both close the dialog only if it is still visible.
 */
package com.velmevia.mobile.purchase.ticket.partner;

import com.velmevia.mobile.car.view.AddCarActivity;
import com.velmevia.mobile.data.network.model.user.Car;

import carselect.CarSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 이용권 구매 내 '차량변경' 선택 후 콜백 처리
 */
public final class CarSelectionListener implements CarSelectDialog.CarSelectListener {
    public final PurchaseTicketNormalActivity activity;
    public final CarSelectDialog dialog;
    public final List<Car> cars;

    public CarSelectionListener(PurchaseTicketNormalActivity activity, CarSelectDialog dialog, ArrayList<Car> cars) {
        this.activity = activity;
        this.dialog = dialog;
        this.cars = cars;
    }

    @Override
    public final void onManageCarsClicked() { // 차량관리
        if (dialog.isVisible()) {
            dialog.dismiss();
        }

        // Only the number strings are passed on, in list order, one entry per car in the list.
        ArrayList<String> carNumbers = new ArrayList<>();
        for (Car car : cars) {
            carNumbers.add(car.carNum);
        }
        AddCarActivity.launch(activity.addCarLauncher, activity, carNumbers); // 차량관리
    }

    @Override
    public final void onCarSelected(Car car) { // 차량번호 변경
        // carChanged is cleared here, while onCarSelectResult sets it true when the car comes back
        // from car management.
        activity.carChanged = false;
        activity.selectCar(car);

        if (dialog.isVisible()) {
            dialog.dismiss();
        }
    }
}
