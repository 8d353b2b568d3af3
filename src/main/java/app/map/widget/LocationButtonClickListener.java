/*
 * Cycles the map's location tracking mode on each click of the location button and keeps the
 * button's progress indicator in step with it. The click is ignored unless the button has a map
 * and that map has a location source. Leaving None shows the progress view, starts its animator
 * and subscribes the button's location listener. Entering None hides the progress.
 */
package app.map.widget;

import android.view.View;

import com.naver.maps.map.LocationTrackingMode;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.LocationSource;
import com.naver.maps.map.widget.LocationButtonView;

public final class LocationButtonClickListener implements View.OnClickListener {

    public final LocationButtonView locationButtonView;

    public LocationButtonClickListener(LocationButtonView locationButtonView) {
        this.locationButtonView = locationButtonView;
    }

    @Override
    public final void onClick(View v) {
        NaverMap naverMap = locationButtonView.getMap();
        if (naverMap != null) {
            LocationSource locationSource = naverMap.getLocationSource();
            if (locationSource != null) {
                LocationTrackingMode mode = naverMap.getLocationTrackingMode();
                LocationTrackingMode nextMode = null;
                // The cycle is None or NoFollow to Follow, Follow to Face, and Face back to None.
                // For example, two clicks starting from NoFollow end in Face.
                switch (mode) {
                    case None:
                    case NoFollow:
                        nextMode = LocationTrackingMode.Follow;
                        break;
                    case Follow:
                        nextMode = LocationTrackingMode.Face;
                        break;
                    case Face:
                        nextMode = LocationTrackingMode.None;
                        break;
                    default:
                        throw new AssertionError();
                }

                if (mode == LocationTrackingMode.None) {
                    locationButtonView.progressView.setVisibility(View.VISIBLE);
                    locationButtonView.progressAnimator.start();
                    NaverMap map = locationButtonView.getMap();
                    if (map != null) {
                        map.addOnLocationChangeListener(locationButtonView.locationChangeListener);
                        // A location that is already known is passed to the listener at once, so
                        // the button does not wait for the next location update.
                        if (map.getLocation() != null) {
                            locationButtonView.locationChangeListener.onLocationChange(map.getLocation());
                        }
                    }
                } else if (nextMode == LocationTrackingMode.None) {
                    locationButtonView.hideProgress();
                }

                locationButtonView.getMap().setLocationTrackingMode(nextMode);
            }
        }
    }
}
