package app.map.widget;

import android.view.View;

import com.naver.maps.map.widget.ZoomControlView;

/**
 * Zooms the map out one step; the 2 selects zoom out, as opposed to 1.
 */
public final class ZoomOutClickListener implements View.OnClickListener {

    public final ZoomControlView zoomControlView;

    public ZoomOutClickListener(ZoomControlView zoomControlView) {
        this.zoomControlView = zoomControlView;
    }

    @Override
    public final void onClick(View v) {
        ZoomControlView.b(zoomControlView, 2);
    }
}
