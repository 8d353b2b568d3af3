/*
 * Builds a vertical list of bullet rows, with one BulletItemView for each text entry. The
 * constructor reads sizes and colors into final fields, then fills rows from the XML text array.
 * Every setItems overload ends in the array version, which rebuilds all rows from those fields.
 * Each row reads the listener only when it is built, so setEventListener must be called before
 * setItems for rows to respond to clicks.
 */
package com.velmevia.mobile.design.notice;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.notice.BulletItemView;
import app.ui.support.DebouncedClickListener;

import com.velmevia.mobile.R;

import androidx.core.content.ContextCompat;

import java.util.List;

import resources.ResourceGroups;

public class NoticeListView extends LinearLayout {
    public final int bulletEndMargin;
    public final int itemMargin;
    public final int lineHeight;
    public final int textLineSpacing;
    public final int textSize;
    public final ColorStateList textColor;

    public OnItemClickListener listener;

    public NoticeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each attribute is read by its index in ResourceGroups.iconIds, and every size falls back
        // to a dimension resource when the XML leaves it unset.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceGroups.iconIds);

        bulletEndMargin = typedArray.getDimensionPixelSize(
                0,
                getResources().getDimensionPixelSize(R.dimen.notice_list_default_bullet_end_margin)
        );
        itemMargin = typedArray.getDimensionPixelSize(
                3,
                getResources().getDimensionPixelSize(R.dimen.notice_list_default_item_margin)
        );
        // A color state list at index 1 is used as it is. Otherwise the single color there, or
        // text070 when none is set, is wrapped, so every row gets a ColorStateList.
        textColor =
                typedArray.getColorStateList(1) != null ? typedArray.getColorStateList(1) : ColorStateList.valueOf(typedArray.getColor(1, ContextCompat.getColor(context, R.color.text070)));
        lineHeight = typedArray.getDimensionPixelSize(
                2,
                getResources().getDimensionPixelSize(R.dimen.caption2_line_height)
        );
        textSize = typedArray.getDimensionPixelSize(
                5,
                getResources().getDimensionPixelSize(R.dimen.caption2_text)
        );
        textLineSpacing = typedArray.getDimensionPixelSize(
                4,
                getResources().getDimensionPixelSize(R.dimen.caption2_line_spacing)
        );
        // This runs while listener is still null, so rows from the XML array get no click handler
        // until setItems is called again after setEventListener.
        setItems(typedArray.getTextArray(6));
        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
    }

    public void setEventListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setItems(CharSequence[] items) {
        Context context = getContext();
        if (context == null) return;

        // A null or empty array returns before removeAllViews, so the rows already shown stay in
        // place instead of being cleared.
        if (items == null || items.length <= 0) return;
        if (getChildCount() > 0) {
            removeAllViews();
        }
        for (int i = 0; i < items.length; i++) {
            BulletItemView item = new BulletItemView(context);
            // Only rows after the first get the gap: three items get top paddings of 0, itemMargin
            // and itemMargin.
            item.setTopPadding(i == 0 ? 0 : itemMargin);
            item.setDefaultColor(textColor);
            item.setLineHeight(lineHeight);
            item.setTextLineSpacing(textLineSpacing);
            item.setBulletEndMargin(bulletEndMargin);
            item.setTextSize(textSize);
            final CharSequence text = items[i];
            // A null entry still adds a row, but no text is set on it.
            if (text != null) {
                item.setText(text.toString());
            }

            if (listener != null) {
                // Copied on each pass so each row reports its own index; the third row calls
                // onItemClick(2).
                final int position = i;
                item.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public final void onDebouncedClick(View v) {
                        listener.onItemClick(position);
                    }
                });
            }

            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(item, params);
        }
    }

    public void setItems(List<String> items) {
        // Null or empty lists are ignored here, which leaves the current rows untouched.
        if (items != null && !items.isEmpty()) {
            String[] strArr = new String[items.size()];
            items.toArray(strArr);

            setItems(strArr);
        }
    }

    public void setItems(String items) {
        if (items != null && items.length() > 0) {
            // String.split drops trailing empty pieces, so "a\nb\n" gives two rows, while a blank
            // middle line still becomes an empty row.
            String[] strings = items.split("\n");

            String[] filtered = new String[strings.length];
            for (int i = 0; i < strings.length; i++) {
                String string = strings[i];
                // Trimming and escaping come before the bullet check, so "  - a<b " becomes
                // "##DOT##a&lt;b".
                if (string != null) {
                    // escape
                    string = string.trim()
                            .replaceAll("<", "&lt;")
                            .replaceAll(">", "&gt;")
                            .replaceAll("\"", "&quot;");

                    if (string.startsWith("- ")) {
                        // Only the leading "- " is swapped: "- a - b" becomes
                        // "##DOT##a - b".
                        string = "##DOT##" + string.substring(2);
                    }
                    filtered[i] = string;
                } else {
                    filtered[i] = null;
                }
            }

            setItems(filtered);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
