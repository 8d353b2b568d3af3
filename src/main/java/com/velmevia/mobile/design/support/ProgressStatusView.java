/*
 * Draws a four-step horizontal track with a looping car animation and animates it forward to a
 * chosen step. Two stacked layers share one geometry: a grey bar with inactive step labels, and a
 * hidden active bar plus a stepContainer that holds the active labels. setProcess grows the active
 * bar and moves the car. Each time the bar's width passes a step's offset, it resizes
 * stepContainer to reveal that step's active label. Every horizontal position comes from
 * getStepOffset, which uses the screen width rather than this view's width.
 */
package com.velmevia.mobile.design.support;

import static app.common.ViewUtils.dp;
import static app.common.ViewUtils.screenWidth;
import static app.common.ViewUtils.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.ViewUtils.FontWeight;
import app.ui.support.ProgressWidthAnimation;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.velmevia.mobile.R;

import androidx.core.content.ContextCompat;

public class ProgressStatusView extends FrameLayout {
    /**
     * Step indexes 0 to 3 follow this order; getStepOffset divides by 3, and createStepLabel and
     * setProcess treat index 3 as the last step.
     */
    public static final String[] STATUS_LABELS = new String[]{"결제완료", "확인중", "신청완료", "이용중"};

    public final View progressBar;
    public final FrameLayout stepContainer;
    public final LottieAnimationView carAnimation;
    /**
     * Holds the last step whose reveal was started. It is -1 until the first animation frame and
     * is kept across setProcess calls.
     */
    public int currentStep = -1;

    public ProgressStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(dp(24), 0, dp(24), 0);

        FrameLayout barContainer = getBarContainer();
        barContainer.addView(createBar(false));
        for (int i = 0; i < STATUS_LABELS.length; i++) {
            barContainer.addView(createStepLabel(STATUS_LABELS[i], i, false));
        }
        // The active bar is added after the labels, so FrameLayout draws it over them. It stays
        // GONE until setProcess resets its width to 0 and shows it.
        progressBar = createBar(true);
        progressBar.setVisibility(View.GONE);
        barContainer.addView(progressBar);
        addView(barContainer);

        stepContainer = getBarContainer();
        stepContainer.setVisibility(View.GONE);
        FrameLayout labelContainer = new FrameLayout(context);
        // The 72dp is the 24dp side padding twice plus the 12dp container margins twice. This
        // inner layer keeps the full track width while stepContainer's own width is changed around
        // it.
        labelContainer.setLayoutParams(new FrameLayout.LayoutParams(screenWidth() - dp(72), ViewGroup.LayoutParams.WRAP_CONTENT));
        for (int i = 0; i < STATUS_LABELS.length; i++) {
            labelContainer.addView(createStepLabel(STATUS_LABELS[i], i, true));
        }
        stepContainer.addView(labelContainer);
        addView(stepContainer);

        carAnimation = new LottieAnimationView(context);
        LayoutParams params = new FrameLayout.LayoutParams(dp(80), dp(54));
        params.leftMargin = -(dp(6));
        carAnimation.setLayoutParams(params);
        carAnimation.setAnimation("car_movement.json");
        carAnimation.setRepeatCount(LottieDrawable.INFINITE);
        carAnimation.playAnimation();
        addView(carAnimation);
    }

    /**
     * The space left after 72dp of padding and margins and one 60dp label is split into three
     * gaps. If that space is 900px, steps 0 to 3 sit at 0, 300, 600 and 900px.
     */
    public static int getStepOffset(int i) {
        return (screenWidth() - dp(132)) / 3 * i;
    }

    private FrameLayout getBarContainer() {
        FrameLayout frameLayout = new FrameLayout(getContext());
        LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(12);
        params.leftMargin = dp(12);
        params.rightMargin = dp(12);
        frameLayout.setLayoutParams(params);
        return frameLayout;
    }

    public final View createBar(boolean isActive) {
        View view = new View(getContext());
        LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(5));
        params.topMargin = dp(32);
        // Both bars get the same margins and height, so the active bar lies exactly over the grey
        // one.
        params.leftMargin = dp(8);
        params.rightMargin = dp(8);
        view.setLayoutParams(params);
        if (isActive) {
            view.setBackgroundResource(R.drawable.border_active_radius_8dp);
        } else {
            view.setBackgroundResource(R.drawable.border_disable_radius_8dp);
        }
        return view;
    }

    public final LinearLayout createStepLabel(String s, int i, boolean isActive) {
        Context context = getContext();
        LinearLayout linearLayout = new LinearLayout(context);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        ImageView imageView = new ImageView(context);
        LayoutParams params2 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params2.bottomMargin = -dp(4);
        imageView.setLayoutParams(params2);
        imageView.setImageResource(R.drawable.img_parking_area);
        // INVISIBLE keeps the icon's space in every column, so the dots and texts line up across
        // all four steps even though only step 3 shows the icon.
        imageView.setVisibility(i == 3 ? VISIBLE : INVISIBLE);
        linearLayout.addView(imageView);

        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(dp(14), dp(14)));
        view.setBackgroundResource(isActive ? R.drawable.oval_active : R.drawable.oval_disable);
        linearLayout.addView(view);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(dp(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.topMargin = dp(12);
        textView.setLayoutParams(params3);
        textView.setText(s);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.caption2_text));
        textView.setLineSpacing(getResources().getDimension(R.dimen.caption2_line_spacing), 1.0f);
        textView.setIncludeFontPadding(false);
        textView.setTypeface(typeface(context, s, FontWeight.REGULAR));
        textView.setTextColor(ContextCompat.getColor(context, isActive ? R.color.main050 : R.color.text070));
        if (isActive) {
            textView.setTypeface(typeface(context, s, FontWeight.BOLD));
        }
        textView.setGravity(Gravity.CENTER);
        linearLayout.addView(textView);

        // The same params object is applied again, now carrying the column's offset, which places
        // label i at getStepOffset(i) within its container.
        params.leftMargin = getStepOffset(i);
        linearLayout.setLayoutParams(params);
        linearLayout.setTag(s);
        return linearLayout;
    }

    public void setProcess(int i) {
        // Any value outside 0 to 3, negatives included, is treated as the last step, so
        // setProcess(-1) animates to step 3.
        if (i < 0 || i > 3) {
            i = 3;
        }

        int initialMargin = -dp(6);

        // Car and bar are reset first, so each call replays from the start instead of continuing
        // from the previous position.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) carAnimation.getLayoutParams();
        params.leftMargin = initialMargin;
        progressBar.getLayoutParams().width = 0;
        progressBar.setVisibility(View.VISIBLE);

        int width = getStepOffset(i);
        int carTarget = width - dp(6);
        // With offsets of 0/300/600/900px, step 2 targets a bar width of 600px plus dp(22), and
        // step 3 adds dp(44) instead.
        int barWidth = (i == 3 ? dp(44) : dp(22)) + width;

        final int stepIndex = i;
        final int carStart = carTarget;
        final int targetWidth = barWidth;
        Animation animation = new Animation() {
            @Override
            public final void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime != 1.0f) {
                    // Step 0 gives a negative carStart, so the car stays at its -6dp start.
                    // Otherwise its margin grows linearly from 0 to carStart.
                    if (carStart > 0) {
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) carAnimation.getLayoutParams();
                        p.leftMargin = (int) ((float) carStart * interpolatedTime);
                    }

                    int currentWidth = (int) ((float) targetWidth * interpolatedTime);
                    progressBar.getLayoutParams().width = currentWidth;
                    // Scans down from the target step for the highest offset the current width has
                    // reached. Step 0's offset is 0, so step 0 is found on the first frame.
                    for (int step = stepIndex; step >= 0; step--) {
                        if (currentWidth >= ProgressStatusView.getStepOffset(step)) {
                            // A new reveal starts only when the step changes, so frames that stay
                            // inside one step's range do not restart stepContainer's animation.
                            if (currentStep != step) {
                                currentStep = step;
                                int stepOffset = ProgressStatusView.getStepOffset(step);
                                ViewGroup.LayoutParams layoutParams = stepContainer.getLayoutParams();
                                layoutParams.width = stepOffset;
                                stepContainer.setVisibility(View.VISIBLE);

                                int nextOffset = ProgressStatusView.getStepOffset(currentStep + 1);
                                Animation stepContainerAnim = new ProgressWidthAnimation(ProgressStatusView.this, nextOffset, stepOffset);
                                stepContainerAnim.setDuration(currentStep == 0 ? 150L : 500L);
                                stepContainer.startAnimation(stepContainerAnim);
                            }
                            break;
                        }
                    }
                } else {
                    // On the last frame the exact targets are set instead of scaled ones, and step
                    // 3 switches the bar to MATCH_PARENT so it fills its container.
                    if (carStart > 0) {
                        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) carAnimation.getLayoutParams();
                        p.leftMargin = carStart;
                    }

                    progressBar.getLayoutParams().width =
                            stepIndex == 3 ? ViewGroup.LayoutParams.MATCH_PARENT : targetWidth;
                }

                // Widths are changed through LayoutParams, which take effect only after a new
                // layout pass.
                progressBar.requestLayout();
            }
        };
        // The duration grows with the step: 500ms to reach step 0 and 2000ms to reach step 3.
        animation.setDuration(((i + 1) * 500));
        progressBar.startAnimation(animation);
    }
}
