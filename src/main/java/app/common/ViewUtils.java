package app.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.TypefaceCompat;

import com.google.android.material.tabs.TabLayout;
import com.velmevia.mobile.R;

import app.ui.support.TypefaceSpan;

/**
 * Static helpers for views: visibility, enabled state, sizes, typefaces and small animations.
 * Several callers know the same helper under different names; those names delegate.
 */
public final class ViewUtils {

    public enum FontWeight {
        REGULAR(400), MEDIUM(500), BOLD(700);

        public final int weight;

        FontWeight(int weight) {
            this.weight = weight;
        }
    }

    /** Length of the expand and collapse animations. */
    private static final long EXPAND_DURATION = 300L;
    /** Time the gradient takes to move on by one colour. */
    private static final long GRADIENT_STEP_DURATION = 1000L;

    // Visibility

    /** VISIBLE or GONE; a null view is ignored. */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisibleIf(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setVisibleWhen(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setDisplayed(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void setExpanded(View view, boolean visible) {
        setVisible(view, visible);
    }

    public static void updateSelected(View view, boolean visible) {
        setVisible(view, visible);
    }

    /** INVISIBLE (keeping its space) or VISIBLE; a null view is ignored. */
    public static void setInvisible(View view, boolean invisible) {
        if (view != null) {
            view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    // Enabled state

    /** Enabled and activated together: some click handlers act only on an activated button. */
    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
            view.setActivated(enabled);
        }
    }

    public static void setViewEnabled(View view, boolean enabled) {
        setEnabled(view, enabled);
    }

    public static void setClickEnabled(View view, boolean enabled) {
        setEnabled(view, enabled);
    }

    public static void setEnabledAlpha(View view, boolean enabled) {
        setEnabled(view, enabled);
    }

    public static boolean isEnabled(View view) {
        return view != null && view.isEnabled();
    }

    public static boolean isViewEnabled(View view) {
        return isEnabled(view);
    }

    // Sizes

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPx(int dp) {
        return dpToPx((float) dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getDeviceWidthPixels() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int screenHeight(Context context) {
        return getScreenHeight(context);
    }

    /** Dialogs that must fill the screen use the screen height as their minimum height. */
    public static int getDialogHeight() {
        return getScreenHeight();
    }

    public static int getMinHeight() {
        return getScreenHeight();
    }

    /** The platform status bar height, 0 when the platform does not define it. */
    public static int statusBarHeight(Resources resources) {
        return systemDimension(resources, "status_bar_height");
    }

    public static int getStatusBarHeight(Resources resources) {
        return statusBarHeight(resources);
    }

    public static int getHeaderHeight(Resources resources) {
        return statusBarHeight(resources);
    }

    /** The platform navigation bar height, 0 when the platform does not define it. */
    public static int navigationBarHeight(Resources resources) {
        return systemDimension(resources, "navigation_bar_height");
    }

    private static int systemDimension(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /** Height the view wants for its content, at its current width when it has one. */
    public static int getViewHeight(View view) {
        int widthSpec = view.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * The view's bounds in screen coordinates, grown outward by the given amounts on each side.
     */
    public static RectF getRectOnScreen(View view, int left, int top, int right, int bottom) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new RectF(location[0] - left, location[1] - top,
                location[0] + view.getWidth() + right, location[1] + view.getHeight() + bottom);
    }

    /** Same as getRectOnScreen; used by full-screen overlays whose origin is the screen's. */
    public static RectF getRectInParent(View view, int left, int top, int right, int bottom) {
        return getRectOnScreen(view, left, top, right, bottom);
    }

    /** The drawable's intrinsic size (already scaled to the screen density), or null if unknown. */
    public static Size scaledSize(Drawable drawable) {
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        return new Size(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public static Size getDrawableSize(Drawable drawable) {
        return scaledSize(drawable);
    }

    // Typefaces

    /**
     * The app bundles no font files, so every text uses the platform sans-serif family at the
     * given weight; its fallback fonts cover Hangul as well as Latin. The text and the script flag
     * the callers pass therefore leave the family unchanged.
     */
    public static Typeface getTypeface(Context context, FontWeight weight, boolean hangul) {
        return TypefaceCompat.create(context, Typeface.SANS_SERIF, weight.weight, false);
    }

    public static Typeface getTypeface(Context context, CharSequence text, FontWeight weight) {
        return getTypeface(context, weight, true);
    }

    public static Typeface typefaceFor(Context context, FontWeight weight, boolean hangul) {
        return getTypeface(context, weight, hangul);
    }

    public static Typeface typeface(Context context, FontWeight weight, boolean hangul) {
        return getTypeface(context, weight, hangul);
    }

    public static Typeface typeface(Context context, CharSequence text, FontWeight weight) {
        return getTypeface(context, text, weight);
    }

    public static Typeface getTypefaceForText(Context context, CharSequence text, FontWeight weight) {
        return getTypeface(context, text, weight);
    }

    public static Typeface getTextTypeface(Context context, CharSequence text, FontWeight weight) {
        return getTypeface(context, text, weight);
    }

    public static Typeface createTypeface(Context context, CharSequence text, FontWeight weight) {
        return getTypeface(context, text, weight);
    }

    // Text

    /** Sets the tab's title, bold while the tab is selected. */
    public static void setTabTitle(Context context, TabLayout.Tab tab, int textRes, boolean selected) {
        SpannableString title = new SpannableString(context.getString(textRes));
        Typeface typeface = getTypeface(context, selected ? FontWeight.BOLD : FontWeight.REGULAR, true);
        title.setSpan(new TypefaceSpan(typeface), 0, title.length(), 0);
        tab.setText(title);
    }

    public static void applyTabStyle(Context context, TabLayout.Tab tab, int textRes, boolean selected) {
        setTabTitle(context, tab, textRes, selected);
    }

    /**
     * Colours the first occurrence of word in the text view's text with the main colour, in bold.
     * Spans already on the text are kept, so several words can be highlighted in turn.
     */
    public static void highlightText(TextView textView, String word) {
        CharSequence text = textView.getText();
        int start = text.toString().indexOf(word);
        if (start < 0 || word.isEmpty()) {
            return;
        }
        Context context = textView.getContext();
        int end = start + word.length();
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main050)), start, end, 0);
        spannable.setSpan(new TypefaceSpan(getTypeface(context, FontWeight.BOLD, true)), start, end, 0);
        textView.setText(spannable);
    }

    // Appearance

    public static boolean isDarkMode(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Sets a gradient of the given colour resources as the view's background and returns an
     * endless (not yet started) animator that moves the colours along the gradient, one step per
     * colour.
     */
    public static ValueAnimator createGradientAnimator(View view, GradientDrawable.Orientation orientation, int[] colorRes) {
        Context context = view.getContext();
        final int[] colors = new int[colorRes.length];
        for (int i = 0; i < colorRes.length; i++) {
            colors[i] = ContextCompat.getColor(context, colorRes[i]);
        }
        final GradientDrawable drawable = new GradientDrawable(orientation, colors.clone());
        view.setBackground(drawable);

        final int[] frame = new int[colors.length];
        ValueAnimator animator = ValueAnimator.ofFloat(0f, colors.length);
        animator.setDuration(GRADIENT_STEP_DURATION * colors.length);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            float position = (float) animation.getAnimatedValue();
            int step = (int) position;
            float fraction = position - step;
            for (int i = 0; i < colors.length; i++) {
                int from = colors[(i + step) % colors.length];
                int to = colors[(i + step + 1) % colors.length];
                frame[i] = ColorUtils.blendARGB(from, to, fraction);
            }
            drawable.setColors(frame);
        });
        return animator;
    }

    // Expand and collapse

    /** Makes the view visible and grows its height from nothing to its content height. */
    public static void expand(final View view, Animation.AnimationListener listener) {
        View parent = (View) view.getParent();
        int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = view.getMeasuredHeight();
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final int originalHeight = params.height;
        // 1 rather than 0, since some layouts skip a zero-height child.
        params.height = 1;
        view.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                params.height = interpolatedTime == 1f ? originalHeight : Math.max(1, (int) (targetHeight * interpolatedTime));
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(EXPAND_DURATION);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /** Shrinks the view's height to nothing, then hides it (GONE) and restores its height. */
    public static void collapse(final View view, Animation.AnimationListener listener) {
        final int initialHeight = view.getHeight();
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        final int originalHeight = params.height;
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1f) {
                    view.setVisibility(View.GONE);
                    params.height = originalHeight;
                } else {
                    params.height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setDuration(EXPAND_DURATION);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    public static void show(View view, Animation.AnimationListener listener) {
        expand(view, listener);
    }

    public static void showAnimated(View view, Animation.AnimationListener listener) {
        expand(view, listener);
    }

    public static void hide(View view, Animation.AnimationListener listener) {
        collapse(view, listener);
    }

    public static void hideAnimated(View view, Animation.AnimationListener listener) {
        collapse(view, listener);
    }
}
