package com.velmevia.mobile.main;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.viewpager2.widget.ViewPager2;

import pager.FakeDragController;

/**
 * Turns an animated integer into per-frame drag deltas on the banner pager.
 */
public final class BannerDragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Last animated value seen; starts at 0, so the first frame's delta is the full value.
     */
    public int previousOffset;
    public final MainController controller;

    public BannerDragUpdateListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int i = (Integer) animation.getAnimatedValue();
        int i2 = i - this.previousOffset;
        ViewPager2 pager = this.controller.bannerPager;
        // Negated so a rising animated value drags the content in the opposite direction to the
        // value.
        float offset = -i2;
        FakeDragController fakeDrag = pager.n;
        // Feeds the animated offset into the pager's fake drag
        if (fakeDrag.scrollEventAdapter.m) {
            // Scrolls by the rounded gap between requested and applied distance, so fractions
            // carry over: requested 2.6 with 2 applied gives 1 this frame.
            int round = Math.round((fakeDrag.requestedDistance -= offset) - fakeDrag.actualDistance);
            fakeDrag.actualDistance += round;
            long uptimeMillis = SystemClock.uptimeMillis();
            boolean horizontal = fakeDrag.viewPager.getOrientation() == 0;
            int dx = horizontal ? round : 0;
            int dy = horizontal ? 0 : round;
            float x = horizontal ? fakeDrag.requestedDistance : 0.0F;
            float y = horizontal ? 0.0F : fakeDrag.requestedDistance;
            fakeDrag.recyclerView.scrollBy(dx, dy);
            // Action 2 is a move event, fed to the velocity tracker so the drag's end can detect a
            // fling.
            MotionEvent event = MotionEvent.obtain(fakeDrag.beginTime, uptimeMillis, 2, x, y, 0);
            fakeDrag.velocityTracker.addMovement(event);
            event.recycle();
        }
        this.previousOffset = i;
    }
}
