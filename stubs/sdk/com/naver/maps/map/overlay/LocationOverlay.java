// Stand-in for the Naver Maps SDK (not served by any registry): the map's one device-location marker;
// NaverMap moves it while location tracking is on.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;

public class LocationOverlay extends Overlay {
    /** The built-in arrow shown beside the location icon. */
    public static final OverlayImage DEFAULT_SUB_ICON_ARROW = new OverlayImage("default:location_overlay_sub_icon_arrow");

    private LatLng position;
    private OverlayImage subIcon;
    private int circleOutlineWidth;

    public LocationOverlay() {
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setSubIcon(OverlayImage subIcon) {
        this.subIcon = subIcon;
    }

    public void setCircleOutlineWidth(int width) {
        circleOutlineWidth = width;
    }
}
