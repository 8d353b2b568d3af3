/*
 * Animation that resizes the progress view's step container on each frame. The width starts at
 * toWidth and moves linearly to fromWidth, and the final frame sets fromWidth exactly.
 */
package app.ui.support;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.velmevia.mobile.design.support.ProgressStatusView;

/**
 * Animates the width of the progress view's step container.
 */
public final class ProgressWidthAnimation extends Animation {

    public final ProgressStatusView progressView;
    public final int fromWidth;
    public final int toWidth;

    public ProgressWidthAnimation(ProgressStatusView progressView, int fromWidth, int toWidth) {
        this.progressView = progressView;
        this.fromWidth = fromWidth;
        this.toWidth = toWidth;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if (interpolatedTime == 1) {
            progressView.stepContainer.getLayoutParams().width = fromWidth;
        } else {
            // With fromWidth 200, toWidth 100 and a time of 0.5, this gives 100 + 50 = 150.
            final int newWidth =
                    toWidth + (int) ((fromWidth - toWidth) * interpolatedTime);
            progressView.stepContainer.getLayoutParams().width = newWidth;
        }
        // requestLayout is needed for the changed LayoutParams width to take effect.
        progressView.stepContainer.requestLayout();
    }
}
