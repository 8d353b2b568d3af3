/*
 * Click listener that forwards every click to zoomIn on the ZoomControlView passed to its
 * constructor, with no checks or state of its own.
 */
package app.map.widget;

import android.view.View;

import com.naver.maps.map.widget.ZoomControlView;

/**
 * Zooms the map in one step.
 */
public final class ZoomInClickListener implements View.OnClickListener {

    public final ZoomControlView zoomControlView;

    public ZoomInClickListener(ZoomControlView zoomControlView) {
        this.zoomControlView = zoomControlView;
    }

    @Override
    public final void onClick(View v) {
        zoomControlView.zoomIn();
    }
}
