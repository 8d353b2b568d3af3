/*
 * Handles the result of a screen launched for a result. On RESULT_OK with data, it reads a parking
 * lot's type, sequence number and coordinates from the extras and asks the main activity to move
 * to that lot, tagged with the BOOKMARK entry point. Any other result code, or an OK result with
 * no data, does nothing.
 */
package com.velmevia.mobile.main;

import android.app.Activity;
import android.content.Intent;

import app.analytics.EntryPoint;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class BookmarkResultListener implements ActivityResultCallback {
    public final MainFragment presenter;

    public BookmarkResultListener(final MainFragment presenter) {
        super();

        this.presenter = presenter;
    }

    @Override
    public final void onActivityResult(final Object o) {
        final ActivityResult result = (ActivityResult) o;
        if (result.getResultCode() == Activity.RESULT_OK) {
            final Intent data = result.getData();

            if (data == null) return;

            final MainActivity.FragmentHost host = presenter.host;
            final String parkingLotType = data.getStringExtra("parkinglotType");
            // Missing extras fall back to 0 for the sequence, 0.0 for each coordinate and null for
            // the type.
            final long parkingLotSeq = data.getLongExtra("parkinglotSeq", 0L);
            final double latitude = data.getDoubleExtra("latitude", 0.0);
            final double longitude = data.getDoubleExtra("longitude", 0.0);
            final MainActivity activity = host.activity;
            activity.moveToParkingLot(parkingLotType, parkingLotSeq, latitude, longitude, EntryPoint.BOOKMARK);
        }
    }
}
