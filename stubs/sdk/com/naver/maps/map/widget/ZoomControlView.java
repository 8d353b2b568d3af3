// Stand-in for the Naver Maps SDK (not served by any registry): the zoom in/out control; zooming
// moves the attached map's camera one level with an easing animation.
package com.naver.maps.map.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.naver.maps.map.CameraAnimation;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.NaverMap;

public class ZoomControlView extends LinearLayout {
    private static final int REASON_CONTROL = -2;

    private NaverMap map;

    public ZoomControlView(Context context) {
        super(context);
    }

    public NaverMap getMap() {
        return map;
    }

    public void setMap(NaverMap map) {
        this.map = map;
    }

    public void zoomIn() {
        zoom(CameraUpdate.zoomIn());
    }

    public void zoomOut() {
        zoom(CameraUpdate.zoomOut());
    }

    private void zoom(CameraUpdate update) {
        if (map == null) {
            return;
        }
        update.animate(CameraAnimation.Easing);
        update.reason = REASON_CONTROL;
        map.moveCamera(update);
    }
}
