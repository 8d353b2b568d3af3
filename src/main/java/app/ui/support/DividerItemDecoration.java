/*
 * Paints a divider drawable during a RecyclerView's onDraw pass. In a vertical list the dividers
 * are horizontal lines under the items; otherwise they are vertical lines at the right edge of the
 * items. Drawing is skipped when there is no layout manager or no divider. Because getItemOffsets
 * is not overridden, no space is reserved for the dividers, so each one is drawn inside the bottom
 * or right edge of its item's decorated bounds.
 */
package app.ui.support;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws the divider drawable between RecyclerView children; nothing is drawn after the last child.
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public final Drawable divider;
    /**
     * One Rect is reused for every child's bounds, so drawing allocates nothing per child.
     */
    public final Rect bounds = new Rect();
    public final int orientation;

    public DividerItemDecoration(Drawable divider, int orientation) {
        this.divider = divider;
        this.orientation = orientation;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(canvas, parent);
        } else {
            drawHorizontal(canvas, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int left;
        final int right;

        // With clipToPadding, the lines span only the padded area and the canvas is clipped to it.
        // save and restore keep that clip from affecting later drawing.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        // Stopping at childCount - 1 leaves the last visible child without a divider. With zero or
        // one child, nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding the rounded translationY keeps the divider moving with an animating item. A
            // decorated bottom of 120 and a translationY of 4.6 give 125, and a divider 2 pixels
            // high then spans 123 to 125.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int baseline;
        final int top;
        final int bottom;

        if (parent.getClipToPadding()) {
            baseline = parent.getPaddingTop();
            top = baseline;
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            baseline = 0;
            top = baseline;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager == null) {
                continue;
            }
            layoutManager.getDecoratedBoundsWithMargins(child, bounds);
            final int right = bounds.right + Math.round(child.getTranslationX());
            final int left = right - divider.getIntrinsicWidth();
            // Vertical divider lines are inset by 10px at the top and bottom.
            divider.setBounds(left, baseline + 10, right, bottom - 10);
            divider.draw(canvas);
        }
        canvas.restore();
    }
}
