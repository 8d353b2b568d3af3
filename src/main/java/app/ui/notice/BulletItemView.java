/*
 * Horizontal notice-list row made of a bullet image and an HTML-rendered text view. The
 * constructor builds both children in code, and the text takes all remaining width. The setters
 * then adjust spacing, color, size, padding and click handling. setText reads an optional leading
 * marker or the first character to decide the bullet's visibility before rendering the text.
 */
package app.ui.notice;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevia.mobile.R;

import app.common.ViewUtils;

import app.ui.support.DebouncedClickListener;

import java.util.regex.Pattern;

public final class BulletItemView extends LinearLayout {
    public final ImageView bullet;
    public final TextView text;

    public BulletItemView(Context context) {
        super(context);

        setOrientation(HORIZONTAL);

        bullet = new ImageView(context);
        LayoutParams bulletLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bulletLp.rightMargin = getResources().getDimensionPixelSize(R.dimen.notice_list_default_bullet_end_margin);
        bullet.setLayoutParams(bulletLp);
        bullet.setScaleType(ImageView.ScaleType.CENTER);
        bullet.setImageResource(R.drawable.icn_bullet_small);
        addView(bullet);

        text = new TextView(context);
        // Zero width with weight 1 makes the text fill whatever width the bullet leaves, so long
        // lines wrap beside the bullet.
        LayoutParams textLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        text.setLayoutParams(textLp);
        text.setTypeface(ViewUtils.getTypeface(context, ViewUtils.FontWeight.REGULAR, true));
        text.setIncludeFontPadding(false);
        addView(text);
    }

    public void setBulletEndMargin(int marginEnd) {
        ViewGroup.LayoutParams lp = bullet.getLayoutParams();
        // Only margin-capable params can carry a right margin. The constructor installs
        // LinearLayout params, so the update applies unless other code has replaced them.
        if (lp instanceof MarginLayoutParams) {
            ((MarginLayoutParams) lp).rightMargin = marginEnd;
            bullet.setLayoutParams(lp);
        }
    }

    public void setDefaultColor(ColorStateList color) {
        // A null color leaves both colors as they were. Otherwise the bullet tint and the text
        // color share one state list.
        if (color != null) {
            bullet.setImageTintList(color);
            text.setTextColor(color);
        }
    }

    public void setEventListener(DebouncedClickListener listener) {
        setOnClickListener(listener);
    }

    public void setLineHeight(int lineHeight) {
        // Zero or negative heights are ignored. A positive height becomes the minimum height of
        // both the bullet and the text.
        if (lineHeight > 0) {
            bullet.setMinimumHeight(lineHeight);
            text.setMinimumHeight(lineHeight);
        }
    }

    public void setText(String value) {
        // A null value leaves the previous text and bullet visibility unchanged.
        if (value != null) {
            // A leading marker forces the bullet; text that starts with a symbol other than '(' hides it.
            int bulletVisible;
            // ##DOT## shows the bullet and ##NONE## keeps its space but hides it. replace() strips
            // every occurrence of the marker, not just the leading one.
            if (value.startsWith("##DOT##")) {
                bulletVisible = View.VISIBLE;
                value = value.replace("##DOT##", "");
            } else if (value.startsWith("##NONE##")) {
                bulletVisible = View.INVISIBLE;
                value = value.replace("##NONE##", "");
            } else if (value.startsWith("(") || !Pattern.matches("^\\W.*$", value)) {
                bulletVisible = View.INVISIBLE;
            } else {
                bulletVisible = View.GONE;
            }
            // Newlines become <br> before parsing, because Html.fromHtml treats raw line breaks as
            // plain whitespace.
            text.setText(Html.fromHtml(value.replaceAll("\n", "<br>")));
            bullet.setVisibility(bulletVisible);
        }
    }

    public void setTextLineSpacing(int add) {
        // Adds this many pixels of extra space to each line and keeps the multiplier at 1.
        text.setLineSpacing(add, 1f);
    }

    public void setTextSize(int textSize) {
        // The size is applied as raw pixels, not sp, so callers pass pixel dimension sizes.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public void setTopPadding(int paddingTop) {
        // Replaces all padding, so left, right and bottom are set to zero.
        setPadding(0, paddingTop, 0, 0);
    }
}
