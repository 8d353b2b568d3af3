/*
 * One camera-idle listener serves three screens, chosen by type: 0 for BaseMapActivity, 1 for
 * RegAddResidentAddressActivity, and any other value for AddressFinderActivity. Owner is cast to
 * match the type, so the two constructor arguments must agree. The map screen case throttles
 * follow-mode updates and saves the camera target. The address cases reverse-geocode the camera
 * centre.
 */
package app.main.callback;

import androidx.appcompat.app.AppCompatActivity;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;
import com.velmevia.mobile.parkinglot.reg.normal.RegAddResidentAddressActivity;
import com.velmevia.mobile.profile.feedback.AddressFinderActivity;

public final class CameraIdleListener implements NaverMap.OnCameraIdleListener {
    public final AppCompatActivity owner;
    public final int type;

    public CameraIdleListener(AppCompatActivity owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onCameraIdle() {
        int i = type;
        Object ref = owner;
        switch (i) {
            case 0 -> {
                var bma = (BaseMapActivity) ref;
                NaverMap nMap = bma.naverMap;
                // The save and the 100 m throttle apply only in Follow tracking mode; in other
                // modes the code goes straight to the reason check.
                if (nMap != null && nMap.getLocationTrackingMode() == com.naver.maps.map.LocationTrackingMode.Follow) {
                    LatLng currentTarget = nMap.getCameraPosition().target;
                    bma.prefs.saveLastLocation(currentTarget);
                    LatLng lastTarget = bma.lastCameraTarget;
                    // Ignore camera moves shorter than 100 m while following
                    if (lastTarget != null && lastTarget.distanceTo(currentTarget) < 100) {
                        return;
                    }
                    // Later idles are measured from this point. After a reset to null, the first
                    // follow idle always passes.
                    bma.lastCameraTarget = currentTarget;
                }
                // onLocationUpdate is skipped while the last camera change reason is 0.
                if (bma.cameraReason != 0) {
                    bma.onLocationUpdate();
                }
            }
            case 1 -> {
                var act = (RegAddResidentAddressActivity) ref;
                LatLng target = act.naverMap.getCameraPosition().target;
                // The camera centre is reverse-geocoded, and the result goes to the activity's
                // callback.
                act.geocoderHelper.reverseGeocode(target.latitude, target.longitude, new com.velmevia.mobile.parkinglot.reg.normal.AddressSuccessCallback(act));
            }
            default -> {
                var act = (AddressFinderActivity) ref;
                LatLng target = act.naverMap.getCameraPosition().target;
                act.geocoder.reverseGeocode(target.latitude, target.longitude, new com.velmevia.mobile.profile.feedback.AddressResultCallback(act));
            }
        }
    }
}
