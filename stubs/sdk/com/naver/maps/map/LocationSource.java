// Stand-in for the Naver Maps SDK (not served by any registry): where the map gets device locations
// from while location tracking is on.
package com.naver.maps.map;

import android.location.Location;

public interface LocationSource {
    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
