/*
 * Acts when the exclude cover's fade-in starts rather than when it ends, so the cover is visible
 * and on top for the whole fade. It replaces the section subtitle with a fixed text, clears the
 * subtitle's activated state, and disables the container so the faded section takes no taps.
 */
package app.poi.filter;

import android.view.View;
import android.view.animation.Animation;

public final class ExcludeShowListener implements Animation.AnimationListener {
    public final PoiFilterAdapter.PoiFilterViewHolder holder;

    public ExcludeShowListener(PoiFilterAdapter.PoiFilterViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        PoiFilterAdapter.PoiFilterViewHolder holder = this.holder;
        holder.excludeButton.setVisibility(View.VISIBLE);
        holder.excludeButton.bringToFront();
        holder.subTitleView.setText("표시안함");
        holder.subTitleView.setActivated(false);
        holder.containerView.setClickable(false);
        holder.containerView.setEnabled(false);
    }
}
