/*
 * Runnable that records a newly selected pager position in the adapter and first rebinds the page
 * that was selected before, so that page is redrawn before the stored position moves on.
 */
package imagepager;

import com.velmevia.mobile.design.imageViewPager.ImageViewPagerAdapter;
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerActivity;

public final class PageSelectTask implements Runnable {
    public final ImageViewPagerActivity pager;
    public final int position;

    public PageSelectTask(ImageViewPagerActivity pager, int position) {
        this.pager = pager;
        this.position = position;
    }

    @Override
    public final void run() {
        ImageViewPagerAdapter activity = this.pager.pagerAdapter;
        int i = activity.lastPosition;
        if (i != this.position) {
            // A lastPosition of -1 means no page was selected yet. The size check skips an index
            // past the current items, e.g. lastPosition 5 with 5 items.
            if (i > -1) {
                if (activity.items.size() > activity.lastPosition) {
                    // Rebinding the page resets its zoom.
                    activity.notifyItemChanged(activity.lastPosition);
                }
            }
            activity.lastPosition = this.position;
        }
    }
}
