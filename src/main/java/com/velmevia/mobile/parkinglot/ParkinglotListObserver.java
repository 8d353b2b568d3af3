package com.velmevia.mobile.parkinglot;

import com.velmevia.mobile.network.impl.parkinglot.ParkingLot;

import java.util.List;

import app.common.ActivityUtils;
import popup.ShowErrorRunnable;

/**
 * Receives the lots of MyParkinglotListActivity (ParkingLotRepository.syncParkingLots) and shows
 * them on the UI thread (ShowErrorRunnable kind 21).
 */
public final class ParkinglotListObserver implements ParkingLotRepository.Callback2<List<ParkingLot>> {
    public final MyParkinglotListActivity activity;

    public ParkinglotListObserver(MyParkinglotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<ParkingLot> result) {
        activity.runOnUiThread(new ShowErrorRunnable(this, 21, result));
    }

    @Override
    public void onError(String message) {
        activity.runOnUiThread(() -> {
            if (!ActivityUtils.isFinishingOrDestroyed(activity)) activity.showEmpty(message);
        });
    }
}
