/*
 * Animates a GradientDrawable by cycling its colors through the list. The integer part of the
 * animated value sets how far the list is rotated, and the fraction blends each slot toward the
 * next rotation.
 */
package app.common;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

import java.util.ArrayList;
import java.util.Collections;

public final class GradientColorRotator implements ValueAnimator.AnimatorUpdateListener {
	public final int count;
	public final ArrayList<Integer> colors;
	public final ArgbEvaluator evaluator;
	public final GradientDrawable drawable;

	public GradientColorRotator(int count, ArrayList<Integer> colors, ArgbEvaluator evaluator,
	                            GradientDrawable drawable) {
		this.count = count;
		this.colors = colors;
		this.evaluator = evaluator;
		this.drawable = drawable;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		float ratio = (float) animation.getAnimatedValue();
		int[] colors2 = new int[count];
		// For example, ratio 2.25 with colors [A, B, C]: begin 2 rotates the list to [B, C, A],
		// and rotating by 3 gives [A, B, C]. Each slot is then blended 25% of the way from the
		// first list to the second.
		int begin = (int) Math.floor(ratio);
		ArrayList<Integer> beginColors = new ArrayList<>(colors);
		Collections.rotate(beginColors, begin);
		ArrayList<Integer> endColors = new ArrayList<>(colors);
		Collections.rotate(endColors, begin + 1);
		// count must not exceed colors.size(), or get(i) throws.
		for (int i = 0; i < count; i++) {
			Object colorStart = beginColors.get(i);
			Object colorEnd = endColors.get(i);
			int color = (int) evaluator.evaluate(ratio - begin, colorStart, colorEnd);
			colors2[i] = color;
		}
		drawable.setColors(colors2);
	}
}
