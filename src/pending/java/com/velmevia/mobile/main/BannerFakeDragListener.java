package com.velmevia.mobile.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import pager.FakeDragController;

/**
 * Starts and ends the pager's fake drag around the banner slide animation.
 */
public final class BannerFakeDragListener extends AnimatorListenerAdapter {
    public final MainController controller;

    public BannerFakeDragListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        FakeDragController fakeDrag = this.controller.bannerPager.n;
        androidx.viewpager2.widget.c_2 adapter = fakeDrag.scrollEventAdapter;
        boolean fakeDragging = adapter.m;
        if (fakeDragging) {
            // The second operand repeats the outer check, so this block runs whenever a fake drag
            // was active.
            if (adapter.f != 1 || fakeDragging) {
                adapter.m = false;
                adapter.g();
                androidx.viewpager2.widget.c_2.a_2 values = adapter.g;
                // If the scroll has settled on a page, report a page change only when the position
                // differs, then go idle; otherwise enter settling state 2.
                if (values.c == 0) {
                    int position = values.a;
                    if (position != adapter.h) {
                        adapter.c(position);
                    }
                    adapter.d(0);
                    adapter.e();
                } else {
                    adapter.d(2);
                }
            }
            VelocityTracker tracker = fakeDrag.velocityTracker;
            // Velocity in pixels per second, capped at the platform's maximum fling speed.
            tracker.computeCurrentVelocity(1000, fakeDrag.maxVelocity);
            int xVelocity = (int) tracker.getXVelocity();
            int yVelocity = (int) tracker.getYVelocity();
            // Without a fling, snap the pager to the nearest page
            if (!fakeDrag.recyclerView.G(xVelocity, yVelocity)) {
                ViewPager2 pager = fakeDrag.viewPager;
                View view = pager.k.d(pager.g);
                if (view != null) {
                    int[] distance = pager.k.b(pager.g, view);
                    int dx = distance[0];
                    if (dx != 0 || distance[1] != 0) {
                        pager.j.g0(dx, distance[1], null, false);
                    }
                }
            }
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        FakeDragController fakeDrag = this.controller.bannerPager.n;
        androidx.viewpager2.widget.c_2 adapter = fakeDrag.scrollEventAdapter;
        // A fake drag is not started while state is 1, so it never interrupts a drag already in
        // progress.
        if (adapter.f != 1) {
            fakeDrag.actualDistance = 0;
            fakeDrag.requestedDistance = 0;
            fakeDrag.beginTime = SystemClock.uptimeMillis();
            VelocityTracker tracker = fakeDrag.velocityTracker;
            // The tracker is created lazily on first use and cleared on later drags.
            if (tracker == null) {
                fakeDrag.velocityTracker = VelocityTracker.obtain();
                fakeDrag.maxVelocity = ViewConfiguration.get(fakeDrag.viewPager.getContext()).getScaledMaximumFlingVelocity();
            } else {
                tracker.clear();
            }
            adapter.e = 4;
            adapter.f(true);
            // Without stopping here, a running fling or smooth scroll would fight the fake drag.
            if (adapter.f != 0) {
                // Stop any scroll still in progress before the fake drag begins
                RecyclerView recyclerView = fakeDrag.recyclerView;
                recyclerView.setScrollState(0);
                RecyclerView.a0_2 flinger = recyclerView.z0;
                recyclerView.removeCallbacks(flinger);
                flinger.c.abortAnimation();
                RecyclerView.m_2 layoutManager = recyclerView.m;
                if (layoutManager != null) {
                    RecyclerView.x_2 smoothScroller = layoutManager.e;
                    if (smoothScroller != null) {
                        smoothScroller.d();
                    }
                }
            }
            long beginTime = fakeDrag.beginTime;
            // Action 0 is a down event at the drag's start time, the baseline for velocity.
            MotionEvent event = MotionEvent.obtain(beginTime, beginTime, 0, 0.0F, 0.0F, 0);
            fakeDrag.velocityTracker.addMovement(event);
            event.recycle();
        }
    }
}
