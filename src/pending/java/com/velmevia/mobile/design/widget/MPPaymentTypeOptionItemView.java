/*
 * Shows a payment type as a checkable row: an icon and a CheckedTextView inflated from
 * mp_item_payment_type inside a CheckableItemView. The checked state is stored only in the text
 * view. setChecked mirrors it into the selected state of the text and the icon, and the icon's
 * tint colour state list follows that state. It then reports the change to the inherited listener
 * when listenerEnabled is set.
 */
package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.velmevia.mobile.R;


import views.CheckableItemView;

public class MPPaymentTypeOptionItemView extends CheckableItemView {

    public ImageView iconImageView;
    public CheckedTextView checkedTextView;
    public Drawable iconDrawable;

    public MPPaymentTypeOptionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // All view setup happens here and not in the constructor, which only passes to super.
        super.init(context, attrs, defStyleAttr, defStyleRes);

        FrameLayout.inflate(getContext(), R.layout.mp_item_payment_type, this);

        iconImageView = (ImageView) findViewById(R.id.image);
        checkedTextView = (CheckedTextView) findViewById(R.id.text);

        if (attrs != null) {
            // The default style attribute and resource passed to init also apply when the icon is
            // resolved.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MPPaymentTypeOptionItemView, defStyleAttr, defStyleRes);
            try {
                iconDrawable = ta.getDrawable(0);
            } finally {
                ta.recycle();
            }
        }

        // The label comes from the inherited getText.
        checkedTextView.setText(getText());

        // With no icon attribute, the image view keeps whatever image the layout gave it.
        if (iconDrawable != null) {
            // mutate() keeps the tint from spreading to other users of the same drawable resource.
            Drawable tintDrawable = DrawableCompat.wrap(iconDrawable.mutate());
            // The colour state list resolves against the image view's state, so the setSelected
            // call in setChecked is what changes the icon colour.
            DrawableCompat.setTintList(tintDrawable, ContextCompat.getColorStateList(context, R.color.selectable_text_color));
            iconImageView.setImageDrawable(tintDrawable);
        }
    }

    @Override
    public boolean isChecked() {
        return checkedTextView.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change updates views and notifies, so repeated setChecked calls with the
        // same value fire no callback.
        if (isChecked() != checked) {
            checkedTextView.setChecked(checked);
            checkedTextView.setSelected(checked);
            iconImageView.setSelected(checked);

            // The listener receives the state read back from the text view after the update.
            if (listenerEnabled && listener != null) {
                listener.onCheckedChanged(this, isChecked());
            }
        }
    }

    @Override
    public void toggle() {
        // Toggling goes through setChecked, so it also notifies the listener.
        setChecked(!isChecked());
    }
}
