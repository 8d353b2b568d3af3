// Stand-in for the Naver Maps SDK (not served by any registry): the location-tracking button. While
// it waits for a first location it shows a turning progress view; the first location hides it again.
package com.naver.maps.map.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.naver.maps.map.NaverMap;

public class LocationButtonView extends FrameLayout {
    public final View progressView;
    public final ObjectAnimator progressAnimator;
    /** Registered on the map while the progress view shows; the first location hides it. */
    public final NaverMap.OnLocationChangeListener locationChangeListener = location -> hideProgress();
    private NaverMap map;

    public LocationButtonView(Context context) {
        super(context);
        progressView = new View(context);
        progressView.setVisibility(View.GONE);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressAnimator = ObjectAnimator.ofFloat(progressView, View.ROTATION, 0f, 360f);
        progressAnimator.setDuration(1000L);
        progressAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    public NaverMap getMap() {
        return map;
    }

    public void setMap(NaverMap map) {
        this.map = map;
    }

    public void hideProgress() {
        progressAnimator.cancel();
        progressView.setVisibility(View.GONE);
        if (map != null) {
            map.removeOnLocationChangeListener(locationChangeListener);
        }
    }
}
