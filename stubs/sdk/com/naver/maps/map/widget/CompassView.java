// Stand-in for the Naver Maps SDK (not served by any registry): the compass control; it only keeps
// the map it is attached to.
package com.naver.maps.map.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.naver.maps.map.NaverMap;

public class CompassView extends FrameLayout {
    private NaverMap map;

    public CompassView(Context context) {
        super(context);
    }

    public NaverMap getMap() {
        return map;
    }

    public void setMap(NaverMap map) {
        this.map = map;
    }
}
