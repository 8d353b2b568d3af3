/*
 * Lays out a list of strings as rounded labels that flow left to right and wrap onto new rows;
 * each row is a horizontal LinearLayout added to this view. setOptionFlags clears all views and
 * rebuilds the rows. It tracks the running width of the current row in rowWidth and starts a new
 * row when the next label would pass the device width minus this view's horizontal padding.
 */
package com.velmevia.mobile.main.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevia.mobile.R;

import androidx.core.content.ContextCompat;

import java.util.List;

import app.common.ViewUtils;

public class OptionFlagView extends LinearLayout {

    public static final int horizontalPadding = ViewUtils.dpToPx(12);
    public static final int verticalPadding = ViewUtils.dpToPx(8);
    public static final int itemSpacing = ViewUtils.dpToPx(8);

    /**
     * Cached on first use by getDeviceWidthPixels; 0 means it has not been read yet.
     */
    public int deviceWidth;
    public int rowWidth;
    public LinearLayout currentRow;
    public LayoutParams itemViewParams;

    public OptionFlagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getDeviceWidthPixels() {
        if (deviceWidth == 0) {
            deviceWidth = ViewUtils.getDeviceWidthPixels();
        }
        return deviceWidth;
    }

    /**
     * A single LayoutParams instance is created once and given to every label.
     */
    private LayoutParams getItemViewParams() {
        if (itemViewParams == null) {
            itemViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            itemViewParams.rightMargin = itemViewParams.bottomMargin = itemSpacing;
        }
        return itemViewParams;
    }

    public final void addRow() {
        final Context context = getContext();
        currentRow = new LinearLayout(context);
        currentRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        currentRow.setOrientation(HORIZONTAL);

        addView(currentRow);
    }

    public void setOptionFlags(List<String> options) {
        // Resetting currentRow to null makes the first option create the first row. A null options
        // list leaves the view empty.
        currentRow = null;
        rowWidth = 0;

        removeAllViews();

        if (options != null) {
            for (String option : options) {
                final Context context = getContext();
                if (currentRow == null) {
                    addRow();
                }

                final TextView itemView = new TextView(context);
                itemView.setLayoutParams(getItemViewParams());
                itemView.setTypeface(ViewUtils.getTypeface(context, ViewUtils.FontWeight.REGULAR, true));
                itemView.setIncludeFontPadding(false);
                itemView.setText(option);
                // Text size and typeface are set before measureText below, because the measurement
                // uses this paint.
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                itemView.setTextColor(ContextCompat.getColor(context, R.color.text090));
                itemView.setBackgroundResource(R.drawable.box_bg020_opacity_40_radius_20dp_border_1dp);
                itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

                // wrap to a new row when the item no longer fits the screen width
                final int width = ((int) itemView.getPaint().measureText(option)) + horizontalPadding * 2 + itemSpacing;
                rowWidth += width;
                if (getDeviceWidthPixels() < rowWidth + getPaddingLeft() + getPaddingRight()) {
                    rowWidth = width;
                    addRow();
                }

                currentRow.addView(itemView);
            }
        }
    }

}
