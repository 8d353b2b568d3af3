/*
 * Click listener that forwards every click to zoomOut on the ZoomControlView passed to its
 * constructor, with no checks or state of its own.
 */
package app.map.widget;

import android.view.View;

import com.naver.maps.map.widget.ZoomControlView;

/**
 * Zooms the map out one step.
 */
public final class ZoomOutClickListener implements View.OnClickListener {

    public final ZoomControlView zoomControlView;

    public ZoomOutClickListener(ZoomControlView zoomControlView) {
        this.zoomControlView = zoomControlView;
    }

    @Override
    public final void onClick(View v) {
        zoomControlView.zoomOut();
    }
}
