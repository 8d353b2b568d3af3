/*
 * Moves the search filter panel vertically while a ValueAnimator runs, setting its translationY to
 * the fixed target height times the animated fraction. A fraction of 1 places the panel a full
 * height down, and 0 leaves it in place.
 */
package searchfilter;

import android.animation.ValueAnimator;

public final class FilterAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final SearchFilterController controller;
    public final int targetHeight;

    public FilterAnimationListener(SearchFilterController controller, int targetHeight) {
        this.controller = controller;
        this.targetHeight = targetHeight;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        SearchFilterController controller = this.controller;
        float floatValue = ((Float) animation.getAnimatedValue()).floatValue();
        controller.searchFilterLayout.setTranslationY(this.targetHeight * floatValue);
    }
}
