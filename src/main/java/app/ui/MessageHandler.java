/*
 * Handler.Callback shared by two screens, with kind choosing the behaviour. For kind 0, target is
 * the restore activity, and message 10103 triggers pollRestoreProgress. For any other kind, target
 * is the main controller, and message 40301 advances the banner pager. Unmatched messages return
 * false, so the Handler's own handleMessage still runs.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager2.widget.ViewPager2;

import com.velmevia.mobile.intro.dormant.DormantRestoreActivity;
import com.velmevia.mobile.main.BannerDragUpdateListener;
import com.velmevia.mobile.main.BannerFakeDragListener;
import com.velmevia.mobile.main.MainController;

public final class MessageHandler implements Handler.Callback {
    public final int kind;
    public final Object target;

    public MessageHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                DormantRestoreActivity activity = (DormantRestoreActivity) target;
                if (msg.what == 10103) {
                    activity.pollRestoreProgress();
                    return true;
                }
                return false;
            }
            default:
                MainController controller = (MainController) target;
                // Any kind other than 0 casts target to MainController, so a wrong pairing fails
                // with a ClassCastException.
                if (msg.what != 40301) return false;
                ViewPager2 bannerPager = controller.bannerPager;
                int currentItem = bannerPager.getCurrentItem();
                controller.bannerAdapter.getClass();
                // This holds for every index except Integer.MAX_VALUE - 1, where the sum equals
                // MAX_VALUE and the pager jumps back to item 0. At MAX_VALUE itself the sum
                // overflows negative and the animation runs.
                if (Integer.MAX_VALUE > currentItem + 1) {
                    // The animation goes from 0 to the pager width over 500 ms, easing in and out.
                    // The update listener receives each animated value, and the other listener
                    // receives start and end events.
                    ValueAnimator animator = ValueAnimator.ofInt(0, bannerPager.getWidth());
                    animator.addUpdateListener(new BannerDragUpdateListener(controller));
                    animator.addListener(new BannerFakeDragListener(controller));
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(500L);
                    animator.start();
                    // The banner branches return false even after acting, so the Handler still
                    // processes 40301 itself.
                    return false;
                }
                bannerPager.setCurrentItem(0);
                return false;
        }
    }
}
