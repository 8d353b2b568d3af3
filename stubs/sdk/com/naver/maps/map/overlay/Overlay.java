// Stand-in for the Naver Maps SDK (not served by any registry): something placed on a NaverMap. It
// keeps its map, tag, visibility, z-index and click listener; nothing is drawn.
package com.naver.maps.map.overlay;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.NaverMap;

public abstract class Overlay {
    public interface OnClickListener {
        /** Returns true when the click is handled, so it goes no further. */
        boolean onClick(Overlay overlay);
    }

    private NaverMap map;
    private Object tag;
    private boolean visible = true;
    private int zIndex;
    private OnClickListener onClickListener;

    /** The point the overlay sits on, used to find it under a tap; null when it has none. */
    public abstract LatLng getPosition();

    public NaverMap getMap() {
        return map;
    }

    /** Puts the overlay on map, taking it off the map it was on; null takes it off. */
    public void setMap(NaverMap map) {
        if (this.map == map) {
            return;
        }
        if (this.map != null) {
            this.map.removeOverlay(this);
        }
        this.map = map;
        if (map != null) {
            map.addOverlay(this);
        }
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener listener) {
        onClickListener = listener;
    }
}
