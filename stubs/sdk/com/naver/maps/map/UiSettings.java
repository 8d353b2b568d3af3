// Stand-in for the Naver Maps SDK (not served by any registry): which of the map's own controls are
// shown. Nothing is drawn here, so these are kept as settings only.
package com.naver.maps.map;

public final class UiSettings {
    public boolean zoomControlEnabled = true;
    public boolean locationButtonEnabled = true;
    public boolean compassEnabled = true;

    UiSettings() {
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
