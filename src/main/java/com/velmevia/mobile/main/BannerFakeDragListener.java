package com.velmevia.mobile.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Starts and ends the pager's fake drag around the banner slide animation.
 */
public final class BannerFakeDragListener extends AnimatorListenerAdapter {
    public final MainController controller;

    public BannerFakeDragListener(MainController controller) {
        this.controller = controller;
    }

    /** Ends the fake drag: the pager flings or snaps to the nearest page. */
    @Override
    public final void onAnimationEnd(Animator animation) {
        ViewPager2 pager = this.controller.bannerPager;
        if (pager.isFakeDragging()) {
            pager.endFakeDrag();
        }
    }

    /** Starts a fake drag unless the user is dragging the pager already. */
    @Override
    public final void onAnimationStart(Animator animation) {
        this.controller.bannerPager.beginFakeDrag();
    }
}
