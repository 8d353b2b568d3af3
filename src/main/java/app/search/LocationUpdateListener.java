/*
 * Receives a device location and passes it to one of two screens, chosen by mode. Mode 0 treats
 * the target as the search screen and returns the location as a place result. Any other mode
 * treats the target as the resident-address screen and pans its map to the location. A null
 * location does nothing in either mode.
 */
package app.search;

import android.location.Location;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.NaverMap;
import com.velmevia.mobile.main.search.SearchActivity;
import com.velmevia.mobile.parkinglot.reg.normal.RegAddResidentAddressActivity;

import app.base.BaseActivity;
import app.common.LocationHelper;

public final class LocationUpdateListener implements LocationHelper.LocationCallback {

    public final int mode;
    public final BaseActivity target;

    /**
     * The target's runtime type must match the mode, because onLocationChanged casts it without
     * checking and a mismatch throws ClassCastException.
     */
    public LocationUpdateListener(final BaseActivity target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onLocationChanged(final Location location) {
        switch (this.mode) {
            case 0: {
                final SearchActivity activity = (SearchActivity) this.target;
                if (location != null) {
                    // Callbacks may arrive off the main thread, so the update is posted to the UI
                    // thread.
                    // The current position goes back as the picked place; the caller looks up
                    // its address.
                    final SearchItemViewModel item = new SearchItemViewModel();
                    item.type = SearchItemType.PLACE;
                    item.latitude = location.getLatitude();
                    item.longitude = location.getLongitude();
                    activity.runOnUiThread(() -> activity.finishWithResult(item, 0, false));
                }
                return;
            }
            default: {
                final RegAddResidentAddressActivity activity2 = (RegAddResidentAddressActivity) this.target;
                if (location != null) {
                    final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    final NaverMap naverMap = activity2.naverMap;
                    // Centres the map on the fix at zoom 18 with a 200 ms eased move, so the view
                    // closes in on the current position with a short animation.
                    final CameraUpdate cameraUpdate = CameraUpdate.scrollAndZoomTo(latLng, 18.0);
                    cameraUpdate.animation = CameraAnimation.Easing;
                    cameraUpdate.duration = 200L;
                    naverMap.moveCamera(cameraUpdate);
                }
            }
        }
    }
}
