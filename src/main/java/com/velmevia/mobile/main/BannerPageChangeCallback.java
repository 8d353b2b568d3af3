/*
 * Ties the banner auto-slide timer to the banner pager's scroll state through the controller's
 * main-thread Handler.
 */
package com.velmevia.mobile.main;

import androidx.viewpager2.widget.ViewPager2;

public final class BannerPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final MainController controller;

    public BannerPageChangeCallback(MainController controller) {
        this.controller = controller;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // The queued message is dropped first, so a drag cancels the countdown and each return to
        // idle restarts the full 3000 ms wait.
        this.controller.autoSlideHandler.removeMessages(40301);
        // Auto sliding resumes only while the pager is idle
        if (state == 0) {
            this.controller.autoSlideHandler.sendEmptyMessageDelayed(40301, 3000L);
        }
    }
}
