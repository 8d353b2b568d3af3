package app.map.widget;

import android.view.View;

import com.naver.maps.map.widget.ZoomControlView;

/**
 * Zooms the map in one step; the 1 selects zoom in, as opposed to 2.
 */
public final class ZoomInClickListener implements View.OnClickListener {

    public final ZoomControlView zoomControlView;

    public ZoomInClickListener(ZoomControlView zoomControlView) {
        this.zoomControlView = zoomControlView;
    }

    @Override
    public final void onClick(View v) {
        ZoomControlView.b(zoomControlView, 1);
    }
}
