/*
 * Called once per frame by the animation framework, applyTransformation writes the width straight
 * into the view's layout params.
 */
package app.common;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// Shrinks the view's width from the given value to zero, then hides it.
public final class CollapseWidthAnimation extends Animation {

	public final int targetWidth;
	public final View view;
	
	public CollapseWidthAnimation(View view, int targetWidth) {
		this.view = view;
		this.targetWidth = targetWidth;
	}

	@Override
	public void applyTransformation(float interpolatedTime, Transformation t){
		// The last frame hides the view instead of setting its width to 0, and the width is not
		// restored.
		if (interpolatedTime == 1f) {
			view.setVisibility(View.GONE);
		} else {
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			// Example: targetWidth 200 at time 0.25 gives 200 - 50 = 150.
			layoutParams.width = targetWidth - (int) (targetWidth * interpolatedTime);
			view.requestLayout();
		}
	}
	
}
