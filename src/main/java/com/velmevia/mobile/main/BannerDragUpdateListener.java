/*
 * Drives the banner ViewPager2 from a ValueAnimator: each frame drags the pager by how much the
 * animated integer changed since the previous frame.
 */
package com.velmevia.mobile.main;

import android.animation.ValueAnimator;
import androidx.viewpager2.widget.ViewPager2;

public final class BannerDragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public int previousOffset;
    public final MainController controller;

    public BannerDragUpdateListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int i = (Integer) animation.getAnimatedValue();
        // Only the step is dragged, and it is negated: values 0, 120 and 300 give steps of 0, 120
        // and 180, passed as 0, -120 and -180.
        int i2 = i - this.previousOffset;
        ViewPager2 pager = this.controller.bannerPager;
        float offset = -i2;
        // Feeds the animated offset into the pager's fake drag.
        pager.fakeDragBy(offset);
        this.previousOffset = i;
    }
}
