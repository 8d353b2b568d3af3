/*
 * Ties a view's visibility to an animation's ends: a showing animation makes the view visible as
 * it starts, and a hiding one removes it as it ends.
 */
package app.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter{

	public final View targetView;
	public final boolean visible;
	
	public VisibilityAnimatorListener(View targetView, boolean visible){
		super();
		this.visible = visible;
		this.targetView = targetView;
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		// The view is hidden only at the end, so it stays on screen while it animates out.
		if(!visible) this.targetView.setVisibility(View.GONE);
	}
	
	@Override
	public void onAnimationStart(Animator animation) {
		super.onAnimationStart(animation);
		if(visible) this.targetView.setVisibility(View.VISIBLE);
	}
	
}
