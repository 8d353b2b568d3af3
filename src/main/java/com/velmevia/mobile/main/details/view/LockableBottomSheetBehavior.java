/*
 * Extends the Material bottom-sheet behavior so that, while the public dragging flag is set,
 * touches are taken from the sheet and reported to a DetailsListener as map gestures. A move of
 * more than 5 pixels on either axis since the previous event is sent as a drag delta. An up within
 * 5 pixels of the down point is sent as a tap. The class clears dragging and all stored positions
 * on up or cancel but never sets dragging itself.
 */
package com.velmevia.mobile.main.details.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ticket4.DetailsSheet;

public class LockableBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {

    // Float.MIN_VALUE marks an unset position
    public float downX = Float.MIN_VALUE;
    public float downY = Float.MIN_VALUE;

    // when set, touches are consumed here and passed to the listener instead of the sheet
    public boolean dragging = false;
    public float lastX = Float.MIN_VALUE;
    public float lastY = Float.MIN_VALUE;
    public DetailsSheet.DetailsListener dragListener;

    public LockableBottomSheetBehavior() {
        super();
    }

    public LockableBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent ev) {
        // Intercepting whenever dragging is set sends the whole gesture to onTouchEvent below,
        // even when the base behavior would not claim it.
        return dragging || super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public final boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // Captured before the switch because UP and CANCEL clear dragging. The final return uses
        // this copy, so the last event of a locked gesture is also consumed.
        final boolean dragged = this.dragging;
        final float x = event.getX();
        final float y = event.getY();
        final int action = event.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN -> {
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
            }

            case MotionEvent.ACTION_MOVE -> {
                // Handles a gesture whose DOWN was not seen here, so the tap check on UP still has
                // a start point.
                if (downX == Float.MIN_VALUE || downY == Float.MIN_VALUE) {
                    downX = x;
                    downY = y;
                }

                if (lastX != Float.MIN_VALUE && lastY != Float.MIN_VALUE) {
                    // Example: last (100, 100) and now (103, 108) give dy 8, which is above 5, so
                    // onMapDrag gets (3, 8). Because last is updated on every move, motion of less
                    // than 5 pixels per event is never reported.
                    if (Math.abs(x - lastX) > 5 || Math.abs(y - lastY) > 5) {
                        // map drag event
                        if (dragged && dragListener != null) {
                            final float dx = x - lastX;
                            final float dy = y - lastY;
                            dragListener.onMapDrag(new PointF(dx, dy));
                        }
                    }
                }

                lastX = x;
                lastY = y;
            }

            case MotionEvent.ACTION_UP -> {
                if (Math.abs(downX - x) <= 5 && Math.abs(downY - y) <= 5) {
                    // tap on the map
                    if (dragged && dragListener != null) {
                        dragListener.onMapUp(new PointF(x, y));
                    }
                }
                downX = Float.MIN_VALUE;
                downY = Float.MIN_VALUE;
                lastX = Float.MIN_VALUE;
                lastY = Float.MIN_VALUE;
                dragging = false;
            }

            case MotionEvent.ACTION_CANCEL -> {
                downX = Float.MIN_VALUE;
                downY = Float.MIN_VALUE;
                lastX = Float.MIN_VALUE;
                lastY = Float.MIN_VALUE;
                dragging = false;
            }
        }

        return dragged || super.onTouchEvent(parent, child, event);
    }

}
