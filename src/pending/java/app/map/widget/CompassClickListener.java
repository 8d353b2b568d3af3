package app.map.widget;

import android.view.View;

import com.naver.maps.map.NaverMap;
import com.naver.maps.map.b_2;
import com.naver.maps.map.c_2;
import com.naver.maps.map.widget.CompassView;

/**
 * Handles a tap on the compass by animating the map camera back to a bearing of 0; does nothing
 * while the compass has no map attached.
 */
public final class CompassClickListener implements View.OnClickListener {

    public final CompassView compassView;

    public CompassClickListener(CompassView compassView) {
        this.compassView = compassView;
    }

    @Override
    public final void onClick(View v) {
        final NaverMap map = compassView.d;
        if (map == null) {
            return;
        }

        final c_2 bearing = new c_2();
        bearing.e = 0.0;
        bearing.f = Double.NaN;
        // Only the bearing is set; the NaN field is left for the map to ignore.
        bearing.a(0.0);
        b_2 cameraUpdate = new b_2.c_2(bearing);
        cameraUpdate.d();
        cameraUpdate.e = -2;
        map.o(cameraUpdate);
    }
}
