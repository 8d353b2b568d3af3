/*
 * Builds a vertical button from styled XML attributes: a 40dp container holding a centered 24dp
 * tinted icon, placed above a 14dp text label, in a cell at least 72dp square. The constructor
 * reads every attribute first, then creates and nests the child views, and finally applies the
 * unselected state. Selection set on the button is passed on to the icon container and the icon,
 * so their state-dependent drawables follow it.
 */
package com.velmevia.mobile.main.details.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevia.mobile.R;

import androidx.core.content.ContextCompat;

import resources.ResourceGroups;

import app.common.ViewUtils;

public class DetailsButton extends LinearLayout {

    /**
     * Tint for the icon, read from attribute index 0; when the attribute is absent it falls back
     * to the app's active color.
     */
    public final int iconColor;
    public final Drawable iconDrawable;
    public final String text;
    public final Drawable backgroundDrawable;

    public final RelativeLayout iconContainer;
    public final ImageView iconView;

    public DetailsButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The indices given to the getters below are positions in the ResourceGroups.detailsButton
        // array. The array is recycled right after reading, so every value must be taken out
        // before recycle.
        final var attributes = context.obtainStyledAttributes(attrs, ResourceGroups.detailsButton);
        backgroundDrawable = attributes.getDrawable(3);
        iconDrawable = attributes.getDrawable(2);
        iconColor = attributes.getColor(0,
                ContextCompat.getColor(context, R.color.active_color));
        text = attributes.getString(1);
        attributes.recycle();

        final int size = ViewUtils.dpToPx(72);

        setOrientation(VERTICAL);
        setMinimumWidth(size);
        setMinimumHeight(size);
        setGravity(Gravity.CENTER);

        // icon container
        final int containerSize = ViewUtils.dpToPx(40);
        iconContainer = new RelativeLayout(context);
        iconContainer.setLayoutParams(new LinearLayout.LayoutParams(containerSize, containerSize));
        iconContainer.setBackground(backgroundDrawable);

        // icon view
        iconView = new ImageView(context);
        final int iconSize = ViewUtils.dpToPx(24);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        iconView.setLayoutParams(layoutParams);
        // setColorFilter with a plain color tints the drawable's pixels with iconColor and keeps
        // the drawable's alpha, so the drawable's own colors do not show.
        iconView.setColorFilter(iconColor);
        iconView.setImageDrawable(iconDrawable);

        // text view
        final TextView textView = new TextView(context);
        final LayoutParams textLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textLayoutParams.topMargin = ViewUtils.dpToPx(8);
        textView.setLayoutParams(textLayoutParams);
        textView.setTypeface(ViewUtils.getTypeface(context, ViewUtils.FontWeight.REGULAR, true));
        textView.setIncludeFontPadding(false);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        // The label always uses the active color and does not follow iconColor.
        textView.setTextColor(ContextCompat.getColor(context, R.color.active_color));
        textView.setText(text);

        iconContainer.addView(iconView);
        addView(iconContainer);
        addView(textView);

        // Runs the override below once, so the container and icon get the same unselected state as
        // the button.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean select) {
        super.setSelected(select);
        // Selection is set on each child explicitly. The container is then invalidated so its
        // background redraws for the new state.
        iconContainer.setSelected(select);
        iconView.setSelected(select);
        iconContainer.invalidate();
    }

}
