/*
 * Draws one fixed drawable resource inline in text. Both draw and getSize get the drawable through
 * a weak reference cache and call getDrawable again only when the cache is unset or the drawable
 * was collected. getSize reports the text paint's own font metrics, so the image does not change
 * the line height. draw centres the image between the line's top and bottom.
 */
package app.ui.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.velmevia.mobile.R;

import java.lang.ref.WeakReference;

/**
 * Image span that vertically centers its drawable within the line.
 */
public final class CenteredImageSpan extends ImageSpan {

    public final int alignment;
    public WeakReference<Drawable> drawableRef;

    public CenteredImageSpan(Context context) {
        super(context, R.drawable.img_pin_poi_monthly);
        alignment = ALIGN_CENTER;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
            int y, int bottom, Paint paint) {
        Drawable drawable = null;
        if (drawableRef != null) {
            drawable = drawableRef.get();
        }

        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }

        canvas.save();
        int transY;
        transY = bottom - drawable.getBounds().bottom;
        if (alignment == ALIGN_BASELINE) {
            transY = transY - paint.getFontMetricsInt().descent;
        } else if (alignment == ALIGN_CENTER) {
            // The offset is the centre of the line minus half the image height. With top 0, bottom
            // 40 and an image 20 high, transY is 20 - 10 = 10.
            transY = (bottom - top) / 2 + top - drawable.getBounds().height() / 2;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable drawable = null;
        if (drawableRef != null) {
            drawable = drawableRef.get();
        }

        if (drawable == null) {
            drawable = getDrawable();
            drawableRef = new WeakReference<>(drawable);
        }
        Rect rect = drawable.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmInt = paint.getFontMetricsInt();
            fm.ascent = fmInt.ascent;
            fm.descent = fmInt.descent;
            fm.top = fmInt.top;
            fm.bottom = fmInt.bottom;
        }
        // The reported width is the drawable's right bound, which equals its width when its bounds
        // start at x 0.
        return rect.right;
    }
}
