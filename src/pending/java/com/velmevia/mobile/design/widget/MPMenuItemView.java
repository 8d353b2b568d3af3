/*
 * Builds a menu row from the mp_menu_item_view layout and fills it once, in the constructor, from
 * XML attributes. The primary flag picks the title colour, the background colour and the arrow
 * drawable together. setValueText shows or hides the value and its label as a pair, and setEnabled
 * shows or hides them along with the arrow. The public fields only hold the values read at
 * construction, so changing them later does not update the views.
 */
package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmevia.mobile.R;


import ui.ViewTracker;

/**
 * Special Implementation of menu item
 */
public class MPMenuItemView extends FrameLayout {

    public String titleText;
    public String valueText;
    public String valueLabelText;
    public Drawable iconDrawable;
    public boolean primary;
    public boolean newBadgeEnabled;

    public TextView titleView;
    public TextView valueView;
    public TextView valueLabelView;
    public TextView newBadgeView;
    public ImageView iconView;
    public ImageView arrowView;

    public MPMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating attaches the layout as children of this view, so the findViewById calls below
        // only find their targets after this line.
        FrameLayout.inflate(getContext(), R.layout.mp_menu_item_view, this);

        titleView = (TextView) findViewById(R.id.mp_text);
        valueView = (TextView) findViewById(R.id.mp_value_text);
        valueLabelView = (TextView) findViewById(R.id.mp_value_label);
        newBadgeView = (TextView) findViewById(R.id.mp_badge_new);
        iconView = (ImageView) findViewById(R.id.mp_icon);
        arrowView = (ImageView) findViewById(R.id.mp_arrow);

        // With no attributes every field keeps its default: null text and drawable and false
        // flags. That gives the secondary style, with the value, label and badge hidden.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MPMenuItemView, 0, 0);
            try {
                // Styleable indices are positional; they must follow the attribute order in
                // R.styleable.MPMenuItemView.
                iconDrawable = ta.getDrawable(1);
                titleText = ta.getString(3);
                valueText = ta.getString(5);
                valueLabelText = ta.getString(4);
                primary = ta.getBoolean(2, false);
                newBadgeEnabled = ta.getBoolean(0, false);
            } finally {
                // Recycling in finally returns the array to the pool even if one of the reads
                // throws.
                ta.recycle();
            }
        }

        valueLabelView.setText(valueLabelText);
        iconView.setImageDrawable(iconDrawable);
        titleView.setText(titleText);
        titleView.setTextColor(ContextCompat.getColor(context, primary ? R.color.mp_menu_item_text_primary : R.color.mp_menu_item_text_secondary));
        setBackgroundColor(ContextCompat.getColor(context, primary ? R.color.mp_menu_item_background_primary : R.color.mp_menu_item_background_secondary));
        arrowView.setImageResource(primary ? R.drawable.mp_ic_menu_arrow_primary_12dp : R.drawable.mp_ic_menu_arrow_secondary_12dp);
        // Going through setValueText hides both the value and its label when no value attribute
        // was given.
        setValueText(valueText);
        setNewBadgeEnabled(newBadgeEnabled);

        ViewTracker.track(this);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling hides the arrow, value and label. Enabling makes all three visible again,
        // whatever setValueText last chose.
        arrowView.setVisibility(enabled ? VISIBLE : GONE);
        valueView.setVisibility(enabled ? VISIBLE : GONE);
        valueLabelView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setNewBadgeEnabled(boolean newBadgeEnabled) {
        newBadgeView.setVisibility(newBadgeEnabled ? VISIBLE : GONE);
    }

    /**
     * Only null hides the pair, so an empty string "" still shows both the value and the label,
     * with blank text.
     */
    public void setValueText(String value) {
        valueView.setVisibility(value != null ? VISIBLE : GONE);
        valueLabelView.setVisibility(value != null ? VISIBLE : GONE);
        valueView.setText(value);
    }
}
