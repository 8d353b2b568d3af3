/*
 * Drives a fade-and-resize from a float ValueAnimator. On each frame the animated value becomes
 * the view's alpha and also scales its layout height.
 */
package app.common;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class AlphaHeightListener implements ValueAnimator.AnimatorUpdateListener {
	public final View view;
	public final int targetHeight;

	public AlphaHeightListener(View view, int targetHeight) {
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (float) animation.getAnimatedValue();
		view.setAlpha(value);
		// The height is targetHeight times the value, truncated, so 0.5 with 200 gives 100. Only
		// at exactly 1 does it switch to WRAP_CONTENT, so the view settles at its natural size.
		int height = value != 1f ? (int) (targetHeight * value) : ViewGroup.LayoutParams.WRAP_CONTENT;
		view.getLayoutParams().height = height;
		view.requestLayout();
	}
}
