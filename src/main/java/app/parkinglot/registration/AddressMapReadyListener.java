/*
 * Prepares the address-picking map once the map SDK delivers a ready NaverMap: it stores the map
 * on the registration activity, hides the zoom, location and compass controls, limits zooming out
 * to level 6 and shows the location overlay with an arrow sub-icon. It then moves the camera to
 * the chosen starting point and registers a CameraIdleListener built from the activity and the
 * value 1.
 */
package app.parkinglot.registration;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.LocationOverlay;
import com.naver.maps.map.UiSettings;
import com.velmevia.mobile.parkinglot.reg.normal.RegAddResidentAddressActivity;

import app.main.callback.CameraIdleListener;

public final class AddressMapReadyListener implements OnMapReadyCallback {
    public final RegAddResidentAddressActivity activity;

    public AddressMapReadyListener(RegAddResidentAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMapReady(NaverMap naverMap) {
        activity.naverMap = naverMap;
        UiSettings settings = activity.naverMap.getUiSettings();
        settings.zoomControlEnabled = false;
        settings.locationButtonEnabled = false;
        settings.setCompassEnabled(false);
        activity.naverMap.setMinZoom(6.0);
        activity.naverMap.cancelTransitions();
        LocationOverlay loc = activity.naverMap.getLocationOverlay();
        loc.setSubIcon(LocationOverlay.DEFAULT_SUB_ICON_ARROW);
        loc.setCircleOutlineWidth(0);
        loc.setVisible(true);
        //마지막으로 본 지점으로 이동
        double lastPositionZoomLevel = activity.appPreferences.prefs.getInt("lastZoomLevel", 13);
        // The camera goes to the activity's own point only when pointX and pointY are both
        // non-zero, for example (37.5, 127.0). If either one is 0 it falls back to the last
        // location saved in preferences. The zoom comes from the stored "lastZoomLevel" int, which
        // defaults to 13.
        LatLng lastPosition = activity.pointX != 0d & activity.pointY != 0d ? new LatLng(activity.pointX, activity.pointY) : activity.appPreferences.getLastLocation();
        activity.naverMap.moveCamera(com.naver.maps.map.CameraUpdate.scrollAndZoomTo(lastPosition, lastPositionZoomLevel));
        activity.naverMap.addOnCameraIdleListener(new CameraIdleListener(activity, 1));
    }
}
