/*
 * Draws its own bubble: onDraw fills a cached Path with the paint colour, and the icon and text
 * are then drawn on top. refreshShape pads the arrow side by arrowSize so content stays clear of
 * the arrow, and marks the path dirty. setTarget derives arrowRatio from screen positions, while
 * show, hide and animateVisibility fade the view in and out. Changing tooltipGravity or arrowRatio
 * directly takes effect only after shapeDirty is set, which refreshShape, setTarget and a resize
 * do. Toggling arrowVisible is picked up on its own.
 */
package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.common.ViewUtils;

import com.velmevia.mobile.R;

/**
 * Speech-bubble tooltip: an optional icon and a text on a rounded background with an arrow.
 * tooltipGravity says where the tooltip sits relative to its target (1 above, 2 below, 3 right,
 * 4 left), so the arrow is drawn on the opposite edge at arrowRatio (0..1) along it.
 */
public class TooltipView extends LinearLayout {

    /**
     * The default of 2 puts the arrow on the top edge.
     */
    public int tooltipGravity = 2;
    public float arrowRatio = 0.5f;
    /** When set, the bubble path is rebuilt on the next draw. */
    public boolean shapeDirty = true;

    /** The same settings under the names LoginActivity uses; updateArrow() applies them. */
    public int arrowPosition = 2;
    public float arrowBias = 0.5f;
    public boolean arrowVisible = true;
    /**
     * Records whether the cached path includes the arrow, so onDraw rebuilds the path when
     * arrowVisible changes.
     */
    private boolean pathHasArrow;

    public final ImageView iconView;
    public final TextView textView;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    /**
     * The arrow is this deep, and its base spans this far on each side of its tip.
     */
    public final int arrowSize;
    public final int cornerRadius;

    public TooltipView(Context context) {
        this(context, null);
    }

    public TooltipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this a LinearLayout with no background skips onDraw, and no bubble would be
        // drawn.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        arrowSize = ViewUtils.dpToPx(6.0f);
        cornerRadius = ViewUtils.dpToPx(8.0f);

        // Stays hidden until setIcon gives it an image.
        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        addView(iconView);

        textView = new TextView(context);
        addView(textView);

        setTooltipBackgroundColor(R.color.variant_bg);
        setTextColor(R.color.text010);
        // Applies the padding for the default gravity before the first layout.
        refreshShape();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int textRes) {
        textView.setText(textRes);
    }

    public void setTextColor(int colorRes) {
        textView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setTooltipBackgroundColor(int colorRes) {
        // Only the paint changes, so a redraw is requested without rebuilding the path.
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    public void setTooltipElevation(int elevationRes) {
        setElevation(getResources().getDimension(elevationRes));
    }

    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
        iconView.setVisibility(VISIBLE);
    }

    public void setFontWeight(ViewUtils.FontWeight fontWeight) {
        // The typeface is chosen for the text shown now, so this belongs after setText.
        textView.setTypeface(ViewUtils.getTypefaceForText(getContext(), textView.getText(), fontWeight));
    }

    /** Makes room for the arrow on the edge that faces the target. */
    public void refreshShape() {
        int pad = ViewUtils.dpToPx(12.0f);
        // At 2x density pad is 24px and arrowSize 12px, so gravity 2 gives a top padding of 36px
        // and 24px on the other three sides.
        setPadding(pad + (tooltipGravity == 3 ? arrowSize : 0), pad + (tooltipGravity == 2 ? arrowSize : 0),
                pad + (tooltipGravity == 4 ? arrowSize : 0), pad + (tooltipGravity == 1 ? arrowSize : 0));
        shapeDirty = true;
    }

    /** Takes arrowPosition / arrowBias as tooltipGravity / arrowRatio. */
    public void updateArrow() {
        tooltipGravity = arrowPosition;
        arrowRatio = arrowBias;
        refreshShape();
    }

    /** Points the arrow at the target's centre and reveals the tooltip. */
    public void setTarget(View target) {
        // Before layout, width and height are 0, so the ratio keeps its old value but the tooltip
        // is still shown.
        if (target != null && getWidth() > 0 && getHeight() > 0) {
            int[] mine = new int[2];
            int[] theirs = new int[2];
            getLocationOnScreen(mine);
            target.getLocationOnScreen(theirs);
            // For a tooltip at x=100 with width 200 and a target at x=150 with width 40, the
            // centre is 170, so the ratio is (170-100)/200 = 0.35.
            float ratio = (tooltipGravity == 3 || tooltipGravity == 4)
                    ? (theirs[1] + target.getHeight() / 2f - mine[1]) / getHeight()
                    : (theirs[0] + target.getWidth() / 2f - mine[0]) / getWidth();
            // A target centre beyond either end pins the arrow at that end, and buildPath then
            // keeps it off the corners.
            arrowRatio = Math.max(0f, Math.min(1f, ratio));
        }
        shapeDirty = true;
        // Appears at once without a fade, unlike show().
        setVisibility(VISIBLE);
        invalidate();
    }

    /** Shows the tooltip; a positive duration hides it again after that many milliseconds. */
    public void show(long durationMillis) {
        animateVisibility(VISIBLE);
        if (durationMillis > 0) {
            hide(durationMillis);
        }
    }

    public void hide(long delayMillis) {
        // The fade-out runs on the UI thread after the delay through the view's message queue.
        postDelayed(() -> animateVisibility(GONE), delayMillis);
    }

    /** Fades to the given visibility. */
    public void animateVisibility(int visibility) {
        // Cancelling drops a running fade's end action, so a show that arrives during a hide is
        // not turned GONE afterwards.
        animate().cancel();
        if (visibility == VISIBLE) {
            setAlpha(0f);
            setVisibility(VISIBLE);
            animate().alpha(1f).setDuration(200L).start();
        } else {
            animate().alpha(0f).setDuration(200L).withEndAction(() -> {
                // Alpha goes back to 1 after hiding, so a later plain setVisibility(VISIBLE), as
                // in setTarget, shows the tooltip opaque.
                setVisibility(visibility);
                setAlpha(1f);
            }).start();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shapeDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shapeDirty || arrowVisible != pathHasArrow) {
            buildPath();
            shapeDirty = false;
        }
        // The bubble is painted in onDraw, which runs before the children are drawn, so the icon
        // and text appear on top of it.
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }

    private void buildPath() {
        float w = getWidth();
        float h = getHeight();
        // The body rectangle is inset only on the arrow side, leaving room for the arrow to reach
        // the view's edge.
        float left = tooltipGravity == 3 ? arrowSize : 0;
        float top = tooltipGravity == 2 ? arrowSize : 0;
        float right = w - (tooltipGravity == 4 ? arrowSize : 0);
        float bottom = h - (tooltipGravity == 1 ? arrowSize : 0);
        path.reset();
        path.addRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, Path.Direction.CW);
        pathHasArrow = arrowVisible;
        if (!arrowVisible) {
            return;
        }
        // This keeps the arrow base clear of the rounded corners. With w=200, cornerRadius 16 and
        // arrowSize 12, ax lies between 28 and 172, so a ratio of 0.35 gives 70 and a ratio of 0
        // gives 28.
        float ax = Math.max(left + cornerRadius + arrowSize, Math.min(right - cornerRadius - arrowSize, w * arrowRatio));
        float ay = Math.max(top + cornerRadius + arrowSize, Math.min(bottom - cornerRadius - arrowSize, h * arrowRatio));
        // Gravities 3 and 4 put the arrow on a side edge at ay, and the others put it on a
        // horizontal edge at ax.
        switch (tooltipGravity) {
            case 1:
                path.moveTo(ax - arrowSize, bottom);
                path.lineTo(ax, h);
                path.lineTo(ax + arrowSize, bottom);
                break;
            case 3:
                path.moveTo(left, ay - arrowSize);
                path.lineTo(0, ay);
                path.lineTo(left, ay + arrowSize);
                break;
            case 4:
                path.moveTo(right, ay - arrowSize);
                path.lineTo(w, ay);
                path.lineTo(right, ay + arrowSize);
                break;
            // Covers gravity 2 and any value outside 1 to 4, drawing the arrow on the top edge.
            default:
                path.moveTo(ax - arrowSize, top);
                path.lineTo(ax, 0);
                path.lineTo(ax + arrowSize, top);
                break;
        }
        path.close();
    }
}
