/*
 * Grows a view's width from 0 toward targetWidth as the animation's interpolated time advances. At
 * the end it switches to WRAP_CONTENT and makes the view visible.
 */
package app.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class WidthExpandAnimation extends Animation {
	public final View view;
	public final int targetWidth;

	public WidthExpandAnimation(View view, int targetWidth) {
		this.view = view;
		this.targetWidth = targetWidth;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t) {
		if (interpolatedTime == 1f) {
			// fix layout
			view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setVisibility(View.VISIBLE);
		}
		else {
			// The width is targetWidth times the interpolated time, truncated. For example, time
			// 0.25 with targetWidth 400 gives 100.
			view.getLayoutParams().width = (int) (targetWidth * interpolatedTime);
		}
		view.requestLayout();
	}
}
