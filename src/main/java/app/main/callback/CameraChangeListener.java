/*
 * Forwards map camera changes to its BaseMapActivity: it reports follow mode only when the reason
 * code differs from the stored one, then records the reason and calls onCameraUpdated.
 */
package app.main.callback;

import com.naver.maps.map.NaverMap;

public final class CameraChangeListener implements NaverMap.OnCameraChangeListener {
    public final BaseMapActivity host;

    public CameraChangeListener(BaseMapActivity host) {
        this.host = host;
    }

    @Override
    public final void onCameraChange(int reason) {
        BaseMapActivity bma = host;
        if (bma.cameraReason != reason) {
            // Follow mode is reported on only for reason -3; any other new reason reports it off.
            bma.onFollowModeChanged(reason == -3);
        }
        bma.cameraReason = reason;
        bma.onCameraUpdated();
    }
}
