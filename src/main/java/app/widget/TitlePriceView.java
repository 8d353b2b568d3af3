/*
 * A LinearLayout showing a title and a price label. Each setter stores its value in a public field
 * and applies it to the matching TextView. titleView and priceView are not created here: they must
 * be assigned, e.g. with createTextView, before any setter runs, or the setter throws
 * NullPointerException.
 */
package app.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

import app.common.ViewUtils;

public final class TitlePriceView extends LinearLayout {
    public String title;
    public int titleColor;
    public float titleSize;
    public String price;

    public TextView titleView;
    public TextView priceView;

    public int priceColor;
    public float priceSize;

    public int bubble;

    public TitlePriceView(Context context) {
        super(context);
    }

    /**
     * Builds a centered, wrap-content label with 12dp side margins and a 36dp minimum width.
     * textSize is taken as pixels, and the typeface is chosen from the text and weight.
     */
    public static TextView createTextView(Context context, String text, int color, float textSize, ViewUtils.FontWeight weight) {
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final int margin = ViewUtils.dpToPx(12);
        layoutParams.setMargins(margin, 0, margin, 0);

        final TextView textView = new TextView(context);
        textView.setLayoutParams(layoutParams);
        textView.setMinWidth(ViewUtils.dpToPx(36));
        textView.setGravity(Gravity.CENTER);
        textView.setIncludeFontPadding(false);
        textView.setText(text);
        textView.setTypeface(ViewUtils.createTypeface(context, text, weight));
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return textView;
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
        // A null or empty title hides the view with GONE, so it takes no space.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    }

    public void setTitleColor(@ColorRes int colorRes) {
        // The field holds the resolved ARGB color, not the resource id.
        this.titleColor = getResources().getColor(colorRes);
        this.titleView.setTextColor(titleColor);
    }

    public void setTitleSize(@DimenRes int dimenRes) {
        // getDimensionPixelSize rounds to whole pixels. Setting the size as px avoids scaling it a
        // second time.
        this.titleSize = getResources().getDimensionPixelSize(dimenRes);
        this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    public void setPrice(String price) {
        this.price = price;
        this.priceView.setText(price);
        // As with the title, an empty price removes the view from layout.
        this.priceView.setVisibility(TextUtils.isEmpty(price) ? GONE : VISIBLE);
    }

    public void setPriceColor(@ColorRes int colorRes) {
        this.priceColor = getResources().getColor(colorRes);
        priceView.setTextColor(priceColor);
    }

    public void setPriceSize(@DimenRes int dimenRes) {
        this.priceSize = getResources().getDimensionPixelSize(dimenRes);
        this.priceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, priceSize);
    }

    public void setBubble(@DrawableRes int res) {
        this.bubble = res;
        // Zero or a negative id leaves the background unchanged, but bubble still records it.
        if (res > 0) {
            setBackgroundResource(res);
        }
    }
}
