/*
 * Paints a disabled stretch of time as a rounded, translucent gray fill with translucent white
 * diagonal hatch lines drawn over it. The hatch sits on a square grid whose cell side is three
 * times the stroke width. Stroke width and corner radius come from XML attributes or from the int
 * setters. `onDraw` rebuilds the hatch path from the current size on every draw.
 */
package com.velmevia.mobile.parkinglot.manage.time.timetable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velmevia.mobile.R;

public class DisableTimeView extends View {
    public final Paint paint = new Paint();
    public float strokeWidth;
    public float cornerRadius;
    public final Path path = new Path();
    public final RectF rect = new RectF();
    public final Paint fillPaint = new Paint();

    /**
     * This constructor reads no attributes, so cornerRadius and strokeWidth stay 0 until their
     * setters run; with width 0 no hatch lines are drawn.
     */
    public DisableTimeView(Context context) {
        super(context);
    }

    public DisableTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAttributes(attrs);
    }

    /**
     * Missing attributes default to radius 0 and stroke 8. The `TypedArray` is recycled once both
     * values are read.
     */
    private void setAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs,
                R.styleable.DisableTimeView
        );

        cornerRadius = a.getDimension(R.styleable.DisableTimeView_disableTimeCornerRadius, 0);
        strokeWidth = a.getDimension(R.styleable.DisableTimeView_disableTimeStrokeWidth, 8);
        a.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Without these resets, hatch lines from earlier draws would accumulate in the shared
        // path.
        paint.reset();
        path.reset();
        fillPaint.reset();

        int w = getWidth();
        int h = getHeight();

        // one diagonal hatch line per grid cell
        float rectSize = 3 * strokeWidth;
        int rows = 0;
        float yt;
        // The `rectSize > 0` guard stops an endless loop when the stroke is 0. Example: stroke 2
        // gives 6 px cells, so a 30×12 view gets rows at y 0, 6 and 12 with columns at x 0 to 30.
        // Each line runs from (6c, 6r) to (6c+6, 6r+6), and the last row and column reach past the
        // edges.
        while (rectSize > 0 && (yt = stepAdd(rows, rectSize)) <= h) {
            int columns = 0;
            float xt;
            while ((xt = stepAdd(columns, rectSize)) <= w) {
                path.moveTo(xt, yt);
                columns++;
                path.lineTo(stepAdd(columns, rectSize), stepAdd(rows + 1, rectSize));
            }
            rows++;
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(153, 255, 255, 255));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.argb(153, 0xD8, 0xD8, 0xD8));
        rect.set(0, 0, w, h);
        // The fill is drawn first so the hatch lines land on top of it.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        canvas.drawPath(path, paint);
    }

    private float stepAdd(int step, float ref) {
        return (float) step * ref;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    /**
     * Pixel values. Neither setter invalidates, so a change shows on the next draw.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }
}
