/*
 * Draws a full-screen dim layer with transparent holes over chosen views. setPunchView paints a
 * screen-sized bitmap in the dim colour, then erases an oval or a rounded rectangle for each
 * visible region. dispatchDraw copies that bitmap onto the view's canvas after the normal drawing.
 */
package app.ui.punch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.velmevia.mobile.R;

import java.util.List;

import app.common.ViewUtils;

public final class PunchView extends View {
    public Bitmap punchBitmap; //! 펀칭 처리된 비트맵

    @Override
    public final void dispatchDraw(final Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing extra is drawn until a bitmap exists, and a recycled bitmap is skipped because
        // it cannot be drawn.
        if (punchBitmap != null && !punchBitmap.isRecycled()) {
            canvas.drawBitmap(punchBitmap, 0, 0, null);
        }
    }

    //! 커스텀 뷰
    public PunchView(@NonNull final Context context) {
        super(context);
    }

    /**
     * 펀칭 레이아웃을 설정한다.
     */
    public void setPunchView(@NonNull final List<PunchRegion> list) {
        final int w = ViewUtils.screenWidth(getContext());
        final int h = ViewUtils.screenHeight(getContext());

        // At four bytes per pixel a 1080 x 2340 screen needs about 10 MB, so an allocation failure
        // is caught here instead of crashing.
        try {
            punchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ignored) {
        }
        if (null == punchBitmap) {
            return;
        }

        final Canvas canvas = new Canvas(punchBitmap);

        //! 딤 레이아웃
        final RectF outerRectangle = new RectF(0, 0, w, h);
        final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(ContextCompat.getColor(getContext(), R.color.apple));
        outerPaint.setAntiAlias(true);
        canvas.drawRect(outerRectangle, outerPaint);

        //! 펀칭 레이아웃
        for (PunchRegion item : list) {
            outerPaint.setColor(Color.TRANSPARENT);
            // A transparent source drawn with SRC_OUT writes transparent pixels inside each shape,
            // which clears the dim there; pixels outside the shape keep the dim colour.
            outerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)); //! source out
            // Regions whose view is null or not VISIBLE are skipped, so no hole is cut for them.
            if (null == item.view || item.view.getVisibility() != View.VISIBLE) {
                continue;
            }

            // The view and the region's four values go to getRectInParent, and the rectangle it
            // returns is the area that is cut.
            final RectF innerRectangle = ViewUtils.getRectInParent(item.view,
                    item.left, item.top,
                    item.right, item.bottom
            );
            // shape 1 punches an oval, anything else a rounded rectangle
            if (item.shape == 1) {
                canvas.drawOval(innerRectangle, outerPaint);
            } else {
                canvas.drawRoundRect(innerRectangle, item.cornerRadius, item.cornerRadius, outerPaint);
            }
        }

        // The view draws the new bitmap on its next pass.
        invalidate();
    }

    /**
     * Punch 내부 영역을 담는다.
     */
    public static final class PunchRegion {
        /**
         * One hole: the target view, its shape (1 draws an oval, any other value a rounded
         * rectangle), the corner radius and four values passed with the view to getRectInParent.
         */
        public final View view;
        public final int shape;
        public final int cornerRadius;
        public final int left;
        public final int top;
        public final int right;
        public final int bottom;

        public PunchRegion(final View view,
                           final int shape,
                           final int cornerRadius,
                           final int left,
                           final int top,
                           final int right,
                           final int bottom) {
            this.view = view;
            this.shape = shape;
            this.cornerRadius = cornerRadius;
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
