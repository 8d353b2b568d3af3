/*
 * Resets the map's rotation when the compass is clicked. It reads the map from the CompassView,
 * builds camera parameters that rotate to bearing 0, and moves the camera with an eased animation.
 * Nothing happens while the compass has no map.
 */
package app.map.widget;

import android.view.View;

import com.naver.maps.map.NaverMap;
import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.CameraUpdateParams;
import com.naver.maps.map.widget.CompassView;

public final class CompassClickListener implements View.OnClickListener {

    public final CompassView compassView;

    public CompassClickListener(CompassView compassView) {
        this.compassView = compassView;
    }

    @Override
    public final void onClick(View v) {
        final NaverMap map = compassView.getMap();
        if (map == null) {
            return;
        }

        final CameraUpdateParams bearing = new CameraUpdateParams();
        bearing.bearingDelta = 0.0;
        bearing.bearing = Double.NaN;
        // Only the bearing is set, to 0.
        bearing.rotateTo(0.0);
        CameraUpdate cameraUpdate = CameraUpdate.withParams(bearing);
        // Easing makes the rotation animate instead of jumping to the new bearing.
        cameraUpdate.animate(CameraAnimation.Easing);
        cameraUpdate.reason = -2;
        map.moveCamera(cameraUpdate);
    }
}
