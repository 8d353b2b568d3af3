// Stand-in for the Naver Maps SDK (not served by any registry): the view that holds a NaverMap. It
// draws no map, only a dot where each marker stands; a tap on it goes to the overlay under it or to
// the map click listener. The owner
// forwards its lifecycle (onCreate ... onDestroy) as with the real view.
package com.naver.maps.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> readyCallbacks = new ArrayList<>();
    private final int touchSlop;
    private NaverMap map;
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        float radius = 8 * getResources().getDisplayMetrics().density;
        for (Overlay overlay : map.overlays()) {
            if (overlay instanceof Marker && overlay.isVisible()) {
                PointF point = map.getProjection().toScreenLocation(((Marker) overlay).getPosition());
                canvas.drawCircle(point.x, point.y, radius, paint);
            }
        }
    }

    /** Hands the map to callback once it exists, always after this call returns. */
    public void getMapAsync(OnMapReadyCallback callback) {
        readyCallbacks.add(callback);
        if (map != null) {
            handler.post(this::deliverMap);
        }
    }

    private void deliverMap() {
        if (map == null) {
            return;
        }
        List<OnMapReadyCallback> callbacks = new ArrayList<>(readyCallbacks);
        readyCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (map == null) {
            map = new NaverMap(this);
        }
        handler.post(this::deliverMap);
    }

    public void onStart() {
        if (map != null) {
            map.setLocationPaused(false);
        }
    }

    public void onResume() {
        // Nothing is rendered, so there is no drawing to resume.
    }

    public void onPause() {
        // Nothing is rendered, so there is no drawing to pause.
    }

    public void onStop() {
        if (map != null) {
            map.setLocationPaused(true);
        }
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        readyCallbacks.clear();
        if (map != null) {
            map.cancelTransitions();
            map.setLocationPaused(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (map != null && Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
                    performClick();
                    map.performClick(new PointF(event.getX(), event.getY()), touchSlop);
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
