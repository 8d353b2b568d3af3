/*
 * Finishes hiding a section's exclude cover once its fade-out ends. The cover is removed from
 * layout, and the container is made clickable and enabled again and drawn above the cover, undoing
 * what ExcludeShowListener did when the fade-in started.
 */
package app.poi.filter;

import android.view.View;
import android.view.animation.Animation;

public final class ExcludeHideListener implements Animation.AnimationListener {
    public final PoiFilterAdapter.PoiFilterViewHolder holder;

    public ExcludeHideListener(PoiFilterAdapter.PoiFilterViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        PoiFilterAdapter.PoiFilterViewHolder holder = this.holder;
        holder.excludeButton.setVisibility(View.GONE);
        holder.containerView.setClickable(true);
        holder.containerView.setEnabled(true);
        holder.containerView.bringToFront();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
