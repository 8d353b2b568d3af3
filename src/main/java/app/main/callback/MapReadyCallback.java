package app.main.callback;

import androidx.annotation.NonNull;

import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;

/**
 * Hands the map to its screen once the map fragment has it: the camera listeners are attached, a
 * camera move asked for before this point is applied, the location state is set from the
 * permission, and the screen's onMapReady runs.
 */
public final class MapReadyCallback implements OnMapReadyCallback {
    public final BaseMapActivity activity;

    public MapReadyCallback(BaseMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(@NonNull NaverMap naverMap) {
        BaseMapActivity activity = this.activity;
        activity.naverMap = naverMap;
        naverMap.addOnCameraChangeListener(new CameraChangeListener(activity));
        naverMap.addOnCameraIdleListener(new CameraIdleListener(activity, 0));
        activity.applyPendingCameraUpdate();
        activity.updateLocationState(activity.locationPermission.granted);
        activity.onMapReady();
    }
}
