/*
 * Shows an icon followed by a text whose look depends on whether text is present. Empty text shows
 * a greyed placeholder; otherwise the text is drawn in one of two styles chosen by an XML flag.
 * The constructor reads the attributes, builds both views and styles the text through
 * refreshTextStyle, which setInfoText runs again each time the text changes.
 */
package com.velmevia.mobile.main.details.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevia.mobile.R;

import androidx.core.content.ContextCompat;

import resources.ResourceGroups;

import app.common.ViewUtils;

public class DetailsInfoView extends LinearLayout {

    /**
     * Read from attribute index 2 with 0 as the default; only the value 1 selects the single-line
     * style.
     */
    public final int singleLineMode;
    public final Drawable icon;
    public final TextView infoTextView;

    public String infoText;

    public DetailsInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        final var attributes = context.obtainStyledAttributes(attrs, ResourceGroups.detailsInfoView);
        icon = attributes.getDrawable(1);
        infoText = attributes.getString(0);
        singleLineMode = attributes.getInt(2, 0);
        attributes.recycle();

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        final ImageView iconView = new ImageView(context);
        final int iconSize = ViewUtils.dpToPx(26);
        iconView.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        iconView.setImageDrawable(icon);

        infoTextView = new TextView(context);
        final var layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the text take the width left over after the 26dp icon and its 16dp margin.
        layoutParams.weight = 1;
        layoutParams.leftMargin = ViewUtils.dpToPx(16);
        infoTextView.setLayoutParams(layoutParams);
        infoTextView.setTypeface(ViewUtils.getTypeface(context, ViewUtils.FontWeight.REGULAR, true));
        infoTextView.setIncludeFontPadding(false);

        infoTextView.setLineSpacing(getResources().getDimension(R.dimen.body1_line_spacing), 1);
        // getDimension already returns pixels, so the size is given in PX units to avoid scaling
        // it a second time.
        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.body1_text));
        refreshTextStyle();

        addView(iconView);
        addView(infoTextView);
    }

    public final void refreshTextStyle() {
        final Context context = getContext();
        // TextUtils.isEmpty treats both null and an empty string as empty, so a missing attribute
        // also shows the placeholder.
        if (TextUtils.isEmpty(infoText)) {
            infoTextView.setTextColor(ContextCompat.getColor(context, R.color.inactive_color));
            infoTextView.setText(R.string.details_parking_lot_empty_info_edit_text);
        } else {
            int textColor;
            // Example: with singleLineMode 1, a long value is cut to one line with the ellipsis in
            // the middle, so its start and end stay visible, and it is drawn in the active color.
            if (singleLineMode == 1) {
                infoTextView.setMaxLines(1);
                infoTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                textColor = R.color.active_color;
            } else {
                textColor = R.color.default_text_color;
            }
            infoTextView.setTextColor(ContextCompat.getColor(context, textColor));
            infoTextView.setText(infoText);
        }
    }

    /**
     * Returns the displayed text, not the infoText field. When infoText is empty this gives the
     * placeholder string.
     */
    public CharSequence getInfoText() {
        return infoTextView.getText();
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
        // Restyles before invalidating, so the redraw picks up the new color and text.
        refreshTextStyle();
        invalidate();
    }

}
