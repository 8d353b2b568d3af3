/*
 * Fades a view out while shrinking its layout height by the animated value, and hides it with GONE
 * once the value reaches exactly 0.
 */
package app.common;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class FadeOutHeightListener implements ValueAnimator.AnimatorUpdateListener {
	public final View view;
	public final int targetHeight;

	public FadeOutHeightListener(View view, int targetHeight) {
		this.view = view;
		this.targetHeight = targetHeight;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float value = (float) animation.getAnimatedValue();
		view.setAlpha(value);
		// At 0 the view becomes GONE and stops taking space. The height below is still set, to 0,
		// for that frame.
		if (value == 0f) {
			view.setVisibility(View.GONE);
		}
		int h = value != 1f ? (int) (targetHeight * value) : ViewGroup.LayoutParams.WRAP_CONTENT;
		view.getLayoutParams().height = h;
		view.requestLayout();
	}
}
