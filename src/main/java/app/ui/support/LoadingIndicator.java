/*
 * Lays a full-screen container holding a looping Lottie animation over an activity. Showing and
 * hiding are scheduled as messages on a main-thread Handler. The constructor adds the container to
 * the activity's content, so it must run on the UI thread, and leaves the container hidden.
 * showDelayed and hide each cancel the other's pending message and update the visible flag, so the
 * later call wins.
 */
package app.ui.support;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

import app.common.ViewUtils;

/**
 * Full-screen Lottie loading animation laid over an activity's content, shown after a delay
 * and hidden on request.
 */
public final class LoadingIndicator {

    private static final int MSG_SHOW = 40201;
    private static final int MSG_HIDE = 40202;

    public final Activity activity;
    public final FrameLayout container;
    public final LottieAnimationView animationView;
    public boolean visible;
    public final Handler handler;

    public LoadingIndicator(Activity activity) {
        this.activity = activity;

        // The handler runs on the main looper, so visibility changes happen on the UI thread
        // whichever thread calls showDelayed or hide.
        handler = new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what) {
                case MSG_SHOW:
                    if (visible) {
                        ViewUtils.setVisible(LoadingIndicator.this.container, true);
                    }
                    return true;
                case MSG_HIDE:
                    ViewUtils.setVisible(LoadingIndicator.this.container, false);
                    return true;
                default:
                    return false;
            }
        });

        animationView = new LottieAnimationView(this.activity);
        animationView.setAnimation("loading_animation.json");
        animationView.setRepeatCount(LottieDrawable.INFINITE);
        FrameLayout.LayoutParams animationParams =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        animationParams.gravity = Gravity.CENTER;
        animationView.setLayoutParams(animationParams);
        container = new FrameLayout(this.activity);
        container.addView(animationView);

        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT makes the container cover the whole content area, and the animation view is
        // centred inside it.
        this.activity.addContentView(container, params);
        ViewUtils.setVisible(container, false);
    }

    public final void showDelayed(long delayMillis) {
        visible = true;
        handler.removeMessages(MSG_HIDE);
        // For example, if showDelayed(300) is followed by hide() 100 ms later, the pending show is
        // removed and the container never appears.
        handler.sendEmptyMessageDelayed(MSG_SHOW, delayMillis);
    }

    public final void hide() {
        handler.removeMessages(MSG_SHOW);
        handler.sendEmptyMessage(MSG_HIDE);
        visible = false;
    }
}
