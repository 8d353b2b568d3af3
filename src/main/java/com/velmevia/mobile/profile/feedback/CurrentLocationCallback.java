/*
 * Moves the address finder's map to a location found for the user.
 */
package com.velmevia.mobile.profile.feedback;

import android.support.v4.media.SuccessCallback;

import com.naver.maps.geometry.LatLng;

import com.naver.maps.map.CameraUpdate;

public final class CurrentLocationCallback extends SuccessCallback {
    public final AddressFinderActivity activity;

    public CurrentLocationCallback(AddressFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object success) {
        LatLng latLng = (LatLng) success;
        // Nothing happens while the map is not ready or the location is null; otherwise the camera
        // move is posted to the main thread with a plain scroll, without the easing used in
        // onMapReady.
        if (activity.naverMap != null && latLng != null) {
            // The map moves to the found location.
            activity.runOnUiThread(() -> activity.naverMap.moveCamera(CameraUpdate.scrollTo(latLng)));
        }
    }
}
