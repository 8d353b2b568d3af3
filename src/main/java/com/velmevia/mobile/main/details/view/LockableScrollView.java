/*
 * A NestedScrollView that, while locked, accepts nested scrolls from its children but neither
 * consumes nor forwards them, and swallows its own touches. The lock lasts until a touch on this
 * view ends.
 */
package com.velmevia.mobile.main.details.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class LockableScrollView extends NestedScrollView {

    /**
     * Set through setLocked by callers; this class only resets it to false.
     */
    public boolean locked = false;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public final void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
        if (!locked) {
            super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int axes, int type) {
        // Returning true still claims the nested scroll, so the child starts it. The pre-scroll,
        // scroll and stop overrides then skip their base calls while locked.
        if (locked) {
            return true;
        }
        return super.onStartNestedScroll(child, target, axes, type);
    }

    @Override
    public final void onStopNestedScroll(View target, int type) {
        if (!locked) {
            super.onStopNestedScroll(target, type);
        }
    }

    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        if (!locked) {
            super.onNestedPreScroll(target, dx, dy, consumed, type);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Unlocking happens before the return, so the UP or CANCEL event itself reaches the
            // base handler.
            case MotionEvent.ACTION_UP -> setLocked(false);
            case MotionEvent.ACTION_CANCEL -> setLocked(false);
        }

        return locked || super.onTouchEvent(ev);
    }

}
