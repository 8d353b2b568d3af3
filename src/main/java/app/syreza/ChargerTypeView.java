/*
 * Custom vertical LinearLayout that stacks an icon above a title, both centered, used as one
 * selectable charger-type tile. The constructor builds both child views and sets minimum size and
 * weight. The icon, tint, title, color and size only appear after their setters are called,
 * because at construction every field still holds its default value. Each setter stores the value
 * in the matching public field and applies it to its child view right away.
 */
package app.syreza;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.velmevia.mobile.R;

import app.common.ViewUtils;

public final class ChargerTypeView extends LinearLayout {

    // <editor-fold desc="Base Code">

    public Drawable icon;

    public ImageView iconView;

    public String title;

    public TextView titleView;

    public int titleColor;

    public float titleSize;


    /**
     * Replaces the icon, so any earlier tint is lost until setIconTint is called again.
     */
    public void setIcon(@DrawableRes int resId) {
        icon = ContextCompat.getDrawable(getContext(), resId);
        iconView.setImageDrawable(icon);
    }

    public void setIconTint(@ColorRes int colorId) {
        if (icon != null) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            icon = icon.mutate();
            DrawableCompat.setTint(icon, ContextCompat.getColor(getContext(), colorId));
        }
        // Reassigned so the view shows the mutated instance; when icon is null this just clears
        // the image.
        iconView.setImageDrawable(icon);
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
        // The title text is an argument to the typeface lookup, so the typeface is looked up again
        // whenever the text changes.
        titleView.setTypeface(ViewUtils.getTypeface(getContext(), title, ViewUtils.FontWeight.REGULAR));
    }

    public void setTitleColor(@ColorRes int colorId) {
        // After this call titleColor holds the color resource id, not a resolved color, while the
        // constructor treats the field as a color value.
        this.titleColor = colorId;
        titleView.setTextColor(ContextCompat.getColor(getContext(), titleColor));
    }

    public void setTitleSize(@DimenRes int dimenResId) {
        // getDimension already returns pixels, so the size is applied with the PX unit to avoid
        // scaling it a second time.
        titleSize = getResources().getDimension(dimenResId);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    }

    // </editor-fold>


    public ChargerTypeView(Context context) {
        // At this point icon is null, title is null and titleSize and titleColor are 0, so the
        // tile shows nothing until the setters run.
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);

        iconView = new ImageView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconView.setLayoutParams(lp);
        if (icon != null) {
            androidx.core.graphics.drawable.DrawableCompat.setTint(icon, 0);
        }
        iconView.setImageDrawable(icon);
        this.addView(iconView);

        titleView = new TextView(context);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView.setLayoutParams(lp);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleView.setIncludeFontPadding(false);
        titleView.setTypeface(ViewUtils.getTypeface(context, title, ViewUtils.FontWeight.REGULAR));
        titleView.setTextColor(titleColor);
        this.addView(titleView);

        // The tile is never smaller than the icon item width and height dimensions, even with an
        // empty icon and title.
        this.setMinimumWidth(context.getResources().getDimensionPixelOffset(R.dimen.icon_item_view_width));
        this.setMinimumHeight(context.getResources().getDimensionPixelOffset(R.dimen.icon_item_view_height));

        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 with wrap-content size lets tiles in a LinearLayout parent share its spare
        // space equally along that parent's orientation.
        lp.weight = 1;
        this.setLayoutParams(lp);
    }

}
