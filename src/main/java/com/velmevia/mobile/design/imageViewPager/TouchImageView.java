/*
 * Image view that shows its bitmap through one Matrix, which onMeasure sets to fit and centre the
 * bitmap and which gestures then scale and translate. Zoom is held as currentScale relative to
 * that fit, and overflowX/overflowY record how far the zoomed image exceeds the view, which bounds
 * every pan. A drag ends in a decaying fling stepped from onDraw. A single tap becomes a delayed
 * click and a quick second tap toggles zoom. After each touch the ScrollCallback learns whether
 * the parent may intercept.
 */
package com.velmevia.mobile.design.imageViewPager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    public static final int DEFAULT_MODE = 0x0;
    public final Matrix matrix = new Matrix();
    public final Matrix prevMatrix = new Matrix();
    /**
     * 0 means idle, DEFAULT_MODE | 0x1 a one-finger drag and DEFAULT_MODE | 0x2 a pinch, and only
     * drag mode pans on ACTION_MOVE.
     */
    public int touchMode = DEFAULT_MODE;
    public float bitmapHeight, bitmapWidth;
    public final PointF lastTouch = new PointF();
    public final PointF zoomMidpoint = new PointF();
    public final PointF downPoint = new PointF();
    public float currentScale = 1f;
    public final float minScale = 1.0f;
    public final float maxScale = 3f;
    /**
     * viewWidth/viewHeight are the measured size and offsetX/offsetY the margins that centre the
     * fitted bitmap. fitWidth/fitHeight give its size at scale 1, and transX/transY hold the
     * matrix translation cached by updateTranslation.
     */
    public float viewWidth, viewHeight, fitWidth, fitHeight, offsetX, offsetY, overflowX, overflowY, transX, transY;
    public float prevDistance = 1f;
    public final ScaleGestureDetector scaleDetector;
    public final PointF lastDelta = new PointF(0, 0);
    /**
     * This is pixels per millisecond of the last drag move times 0.9, and each fling step is
     * lastDelta times this value.
     */
    public float flingSpeed = 0;
    public final Handler tapHandler;
    public long lastTapTime = 0, lastMoveTime = 0;
    /**
     * needsFit makes onMeasure recompute the fit and is set true only when a non-null bitmap
     * arrives.
     */
    public boolean isFlinging = false, needsFit = true;
    public ScrollCallback scrollCallback;
    public final float[] matrixValues;

    /** Told after each touch whether the parent must keep out of the gesture. */
    public interface ScrollCallback {
        void onScrollBoundary(boolean disallowIntercept);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        // A single tap that no second tap cancelled counts as a click.
        tapHandler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 50001) {
                performClick();
            }
            return true;
        });
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ZoomListener());
    }

    /**
     * The event must hold at least two pointers, since getX(1) has nothing to read otherwise.
     */
    public static float pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * This equals fitWidth * currentScale - viewWidth. E.g. with a 1000 px view and offsetX 100 at
     * scale 3, the result is 3000 - 1000 - 600 = 1400, so transX may range from -1400 to 0. At
     * scale 1 it gives -200, a 200 px gap.
     */
    public final void updateOverflow() {
        overflowX = viewWidth * currentScale - viewWidth - (2 * offsetX * currentScale);
        overflowY = viewHeight * currentScale - viewHeight - (2 * offsetY * currentScale);
    }

    /**
     * Call this before code reads transX/transY, because postScale and postTranslate change the
     * matrix without updating them.
     */
    public final void updateTranslation() {
        matrix.getValues(matrixValues);
        transX = matrixValues[Matrix.MTRANS_X];
        transY = matrixValues[Matrix.MTRANS_Y];
    }

    /**
     * Each axis is moved to a translation of -overflow/2, which centres it; e.g. overflowX -200
     * puts transX at 100, the fitted margin. This reads the cached transX/transY, so
     * updateTranslation must run first.
     */
    public final void fixTranslation() {
        if (Math.abs(transX + overflowX / 2) > 0.5f) {
            matrix.postTranslate(-(overflowX / 2 + transX), 0);
        }
        if (Math.abs(transY + overflowY / 2) > 0.5f) {
            matrix.postTranslate(0, -(overflowY / 2 + transY));
        }
    }

    /**
     * A pan is clipped so each checked axis keeps its translation between -overflow and 0. If the
     * zoomed width is under the view width, horizontal movement is dropped and only Y is clipped,
     * and the same holds the other way for height. E.g. transX -100 with deltaX 150 is cut to 100,
     * landing on 0. Callers must still call setImageMatrix.
     */
    public final void translateWithBounds(float deltaX, float deltaY) {
        float scaledWidth = Math.round(fitWidth * currentScale);
        float scaledHeight = Math.round(fitHeight * currentScale);
        updateTranslation();
        if (scaledWidth < viewWidth) {
            deltaX = 0;
            if (transY + deltaY > 0) {
                deltaY = -transY;
            } else if (transY + deltaY < -overflowY) {
                deltaY = -(transY + overflowY);
            }
        } else if (scaledHeight < viewHeight) {
            deltaY = 0;
            if (transX + deltaX > 0) {
                deltaX = -transX;
            } else if (transX + deltaX < -overflowX) {
                deltaX = -(transX + overflowX);
            }
        } else {
            if (transX + deltaX > 0) {
                deltaX = -transX;
            } else if (transX + deltaX < -overflowX) {
                deltaX = -(transX + overflowX);
            }
            if (transY + deltaY > 0) {
                deltaY = -transY;
            } else if (transY + deltaY < -overflowY) {
                deltaY = -(transY + overflowY);
            }
        }
        matrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Each fling frame moves the image by lastDelta times flingSpeed and then cuts the speed by
     * 10%, e.g. lastDelta (20, 0) at 0.5 gives steps of 10, 9 and 8.1 px. setImageMatrix
     * invalidates only when the matrix changes. A skipped step under 0.1 px, or a clipped step
     * that changes nothing, therefore requests no further frame.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isFlinging) return;
        float drawX = lastDelta.x * flingSpeed;
        float drawY = lastDelta.y * flingSpeed;
        if (drawX > viewWidth || drawY > viewHeight) {
            return;
        }
        flingSpeed *= 0.9f;

        if (Math.abs(drawX) < 0.1 && Math.abs(drawY) < 0.1) return;
        translateWithBounds(drawX, drawY);
        setImageMatrix(matrix);
    }

    /**
     * The whole bitmap is fitted and centred, e.g. a 2000x1000 bitmap in a 1000x1500 view gets
     * scale 0.5 and offsetY (1500 - 500) / 2 = 500. currentScale restarts at 1, so every fit drops
     * earlier zoom.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!needsFit) return;
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        float scale = Math.min(viewWidth / bitmapWidth, viewHeight / bitmapHeight);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        currentScale = 1f;
        offsetX = (viewWidth - bitmapWidth * scale) / 2;
        offsetY = (viewHeight - bitmapHeight * scale) / 2;
        matrix.postTranslate(offsetX, offsetY);
        fitWidth = viewWidth - 2 * offsetX;
        fitHeight = viewHeight - 2 * offsetY;
        updateOverflow();
        setImageMatrix(matrix);
    }

    /**
     * The scale detector sees each event first, so ZoomListener has already edited the matrix
     * before the switch runs and setImageMatrix applies it at the end.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (scaleDetector != null) scaleDetector.onTouchEvent(event);
        updateTranslation();
        PointF eventPoint = new PointF(event.getX(), event.getY());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch halts any fling and saves the start point, which ACTION_UP uses to
                // tell a tap from a drag.
                isFlinging = false;
                flingSpeed = 0;
                lastDelta.set(0, 0);
                prevMatrix.set(matrix);
                lastTouch.set(eventPoint);
                downPoint.set(lastTouch);
                touchMode = DEFAULT_MODE | 0x1;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                isFlinging = false;
                if (touchMode == (DEFAULT_MODE | 0x1)) {
                    float deltaX = eventPoint.x - lastTouch.x;
                    float deltaY = eventPoint.y - lastTouch.y;
                    long currentTime = System.currentTimeMillis();
                    float speed = (float) Math.sqrt(Math.pow(eventPoint.x - lastTouch.x, 2) + Math.pow(eventPoint.y - lastTouch.y, 2));
                    // The speed is pixels moved per millisecond since the previous move, e.g. 20
                    // px over 16 ms gives 1.25, stored as 1.125.
                    flingSpeed = speed / (currentTime - lastMoveTime) * 0.9f;
                    lastMoveTime = currentTime;
                    translateWithBounds(deltaX, deltaY);
                    lastDelta.set(deltaX, deltaY);
                    lastTouch.set(eventPoint.x, eventPoint.y);
                } else if (scaleDetector == null && touchMode == (DEFAULT_MODE | 0x2)) {
                    float currentDistance = pointerDistance(event);
                    if (event.getPointerCount() < 2 || 10 > Math.abs(prevDistance - currentDistance) || Math.abs(prevDistance - currentDistance) > 50) break;
                    float scaleFactor = currentDistance / prevDistance;
                    prevDistance = currentDistance;
                    float oldScale = currentScale;
                    currentScale *= scaleFactor;
                    if (currentScale > maxScale) {
                        currentScale = maxScale;
                        scaleFactor = maxScale / oldScale;
                    } else if (currentScale < minScale) {
                        currentScale = minScale;
                        scaleFactor = minScale / oldScale;
                    }
                    updateOverflow();
                    if (!(fitWidth * currentScale <= viewWidth) && !(fitHeight * currentScale <= viewHeight)) {
                        PointF midpoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                        matrix.postScale(scaleFactor, scaleFactor, midpoint.x, midpoint.y);
                        updateTranslation();
                        if (scaleFactor < 1) {
                            if (transX < -overflowX) {
                                matrix.postTranslate(-(transX + overflowX), 0);
                            } else if (transX > 0) {
                                matrix.postTranslate(-transX, 0);
                            }
                            if (transY < -overflowY) {
                                matrix.postTranslate(0, -(transY + overflowY));
                            } else if (transY > 0) {
                                matrix.postTranslate(0, -transY);
                            }
                        }
                    } else {
                        matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
                        if (scaleFactor < 1) {
                            updateTranslation();
                            fixTranslation();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Release starts the fling from the last move's delta and speed, and the
                // invalidate after the switch triggers the first onDraw step.
                isFlinging = true;
                touchMode = DEFAULT_MODE;
                int xDiff = (int) Math.abs(event.getX() - downPoint.x);
                int yDiff = (int) Math.abs(event.getY() - downPoint.y);
                if (xDiff < 10 && yDiff < 10) {
                    long now = System.currentTimeMillis();
                    // Two taps that each move under 10 px, within 600 ms of each other, cancel the
                    // pending click and toggle zoom. From minScale it zooms by a factor of 3 about
                    // the tap point, otherwise it returns to minScale about the view centre.
                    // Resetting lastTapTime keeps a third tap from counting as another double tap.
                    if (now - lastTapTime <= 600) {
                        if (tapHandler != null) tapHandler.removeMessages(50001);
                        if (currentScale == minScale) {
                            float scale = maxScale / currentScale;
                            matrix.postScale(scale, scale, downPoint.x, downPoint.y);
                            currentScale = maxScale;
                        } else {
                            float scale = minScale / currentScale;
                            matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);
                            currentScale = minScale;
                        }
                        updateOverflow();
                        translateWithBounds(0, 0);
                        lastTapTime = 0;
                    } else {
                        lastTapTime = now;
                        // 0x12C is 300 ms, and the handler performs the click unless a second tap
                        // removes this message first.
                        tapHandler.sendEmptyMessageDelayed(50001, 0x12C);
                    }
                    // At minimum zoom the image is re-centred, both after a zoom-out and after a
                    // single tap.
                    if (currentScale == minScale) {
                        updateTranslation();
                        fixTranslation();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                prevDistance = pointerDistance(event);
                if (prevDistance > 10f) {
                    prevMatrix.set(matrix);
                    zoomMidpoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    touchMode = DEFAULT_MODE | 0x2;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // Lifting one finger of a pinch sets idle mode and zero fling speed, so the
                // remaining finger neither pans nor flings on release.
                touchMode = DEFAULT_MODE;
                flingSpeed = 0;
                prevMatrix.set(matrix);
                prevDistance = pointerDistance(event);
                break;
            }
        }
        setImageMatrix(matrix);
        invalidate();
        updateTranslation();
        if (scrollCallback != null) {
            // The image counts as at an edge when its left edge is within 10 px of the view's left
            // or its right edge is within 10 px of the view's right. It also counts when it is no
            // wider than the view and lies inside it. E.g. a 3000 px image in a 1000 px view at
            // transX -1995 ends 5 px past the right side, so the drag is handed to the pager.
            boolean isAtScrollBoundary = false;
            float scaledWidth = Math.round(fitWidth * currentScale);
            if (-transX < 10 || (scaledWidth >= viewWidth && transX + scaledWidth - viewWidth < 10) || (scaledWidth <= viewWidth && -transX + scaledWidth <= viewWidth)) {
                isAtScrollBoundary = true;
            }
            // The parent may take over the gesture only while dragging at an image edge
            boolean disallowIntercept = touchMode != (DEFAULT_MODE | 0x1) || !isAtScrollBoundary;
            scrollCallback.onScrollBoundary(disallowIntercept);
        }
        return super.onTouchEvent(event);
    }

    /**
     * A bitmap load routed through setImageBitmap, as Glide's bitmap target does, records the
     * bitmap size and marks the next onMeasure to fit it. A null bitmap turns fitting off.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        if (bitmap != null) {
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            needsFit = true;
        } else {
            needsFit = false;
        }
    }

    /**
     * Resource images turn fitting off, so onMeasure leaves the matrix unchanged.
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        needsFit = false;
    }

    public void setScrollCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }

    /**
     * This listener changes only the matrix, currentScale and overflow, and onTouchEvent applies
     * the matrix after the detector returns.
     */
    public final class ZoomListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Zoom mode keeps ACTION_MOVE from also panning during the pinch.
         */
        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = DEFAULT_MODE | 0x2;
            return true;
        }

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // Each event changes zoom by at most 5%. Near a limit the factor is recomputed to land
            // exactly on it, e.g. 2.9 times 1.05 would be 3.045, so the scale becomes 3 with a
            // factor of 3 / 2.9, about 1.034.
            float scaleFactor = (float) Math.min(Math.max(0.95f, detector.getScaleFactor()), 1.05);
            float oldScale = currentScale;
            currentScale *= scaleFactor;
            if (currentScale > maxScale) {
                currentScale = maxScale;
                scaleFactor = maxScale / oldScale;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                scaleFactor = minScale / oldScale;
            }
            overflowX = viewWidth * currentScale - viewWidth - (2 * offsetX * currentScale);
            overflowY = viewHeight * currentScale - viewHeight - (2 * offsetY * currentScale);
            // When the zoomed image overflows both axes it scales about the pinch focus. Shrinking
            // can open a gap at an edge, so each axis is then pulled back to between -overflow and
            // 0.
            if (!(fitWidth * currentScale <= viewWidth) && !(fitHeight * currentScale <= viewHeight)) {
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                matrix.getValues(matrixValues);
                float localTransX = matrixValues[Matrix.MTRANS_X];
                float localTransY = matrixValues[Matrix.MTRANS_Y];
                if (scaleFactor < 1) {
                    if (localTransX < -overflowX) {
                        matrix.postTranslate(-(localTransX + overflowX), 0);
                    } else if (localTransX > 0) {
                        matrix.postTranslate(-localTransX, 0);
                    }
                    if (localTransY < -overflowY) {
                        matrix.postTranslate(0, -(localTransY + overflowY));
                    } else if (localTransY > 0) {
                        matrix.postTranslate(0, -localTransY);
                    }
                }
            } else {
                // Otherwise the image scales about the view centre, and when shrinking only one
                // axis is clipped: Y if the zoomed width is under the view width, else X.
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
                if (scaleFactor < 1) {
                    matrix.getValues(matrixValues);
                    float localTransX = matrixValues[Matrix.MTRANS_X];
                    float localTransY = matrixValues[Matrix.MTRANS_Y];
                    if (Math.round(fitWidth * currentScale) < viewWidth) {
                        if (localTransY < -overflowY) {
                            matrix.postTranslate(0, -(localTransY + overflowY));
                        } else if (localTransY > 0) {
                            matrix.postTranslate(0, -localTransY);
                        }
                    } else {
                        if (localTransX < -overflowX) {
                            matrix.postTranslate(-(localTransX + overflowX), 0);
                        } else if (localTransX > 0) {
                            matrix.postTranslate(-localTransX, 0);
                        }
                    }
                }
            }
            return true;
        }
    }
}
