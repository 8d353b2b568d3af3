package app.main.callback;

import app.compat.CompatActivity;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;
import com.velmevia.mobile.parkinglot.reg.normal.RegAddResidentAddressActivity;
import com.velmevia.mobile.profile.feedback.AddressFinderActivity;

/**
 * Camera-idle handler shared by three screens; type 0 is the base map, type 1 resident address
 * registration, any other value the address finder.
 */
public final class CameraIdleListener implements NaverMap.e_2 {
    public final CompatActivity owner;
    public final int type;

    public CameraIdleListener(CompatActivity owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void a() {
        int i = type;
        Object ref = owner;
        switch (i) {
            case 0 -> {
                var bma = (BaseMapActivity) ref;
                NaverMap nMap = bma.naverMap;
                // Only in Follow tracking mode is the target saved and compared against the
                // previous one.
                if (nMap != null && nMap.h.d == com.naver.maps.map.e_2.Follow) {
                    LatLng currentTarget = nMap.e().target;
                    bma.prefs.saveLastLocation(currentTarget);
                    LatLng lastTarget = bma.lastCameraTarget;
                    // Ignore camera moves shorter than 100 m while following
                    if (lastTarget != null && lastTarget.a(currentTarget) < 100) {
                        return;
                    }
                    bma.lastCameraTarget = currentTarget;
                }
                // A reason of 0 does not trigger a location update.
                if (bma.cameraReason != 0) {
                    bma.onLocationUpdate();
                }
            }
            case 1 -> {
                var act = (RegAddResidentAddressActivity) ref;
                LatLng target = act.naverMap.e().target;
                // Each idle reverse-geocodes the camera centre, so every pan ends in one address
                // request.
                act.geocoder.requestAddress(target.latitude, target.longitude, new RegAddResidentAddressActivity.AddressSuccessCallback(act));
            }
            default -> {
                var act = (AddressFinderActivity) ref;
                LatLng target = act.naverMap.e().target;
                act.geocoder.requestAddress(target.latitude, target.longitude, new AddressFinderActivity.AddressResultCallback(act));
            }
        }
    }
}
