/*
 * Lays out one side-menu row as a horizontal line of an optional icon, a title, a badge, a value,
 * a value unit and a right arrow, configured from four attributes. The constructor reads the icon,
 * title, value and unit, builds each child in that left-to-right order, and finally gives the row
 * the theme's pressable item background. After construction, this class's setters can change only
 * the value, the unit and the badge; the icon, title and arrow stay as built. The arrow's
 * visibility follows only the unit that was given at construction.
 */
package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevia.mobile.R;

import app.common.ViewUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import resources.ResourceGroups;
import android.view.Gravity;

public class MenuItemView
  extends LinearLayout
{
  public final TextView valueView;
  public final TextView unitView;
  public final ImageView newBadgeView;
  public final Drawable icon;
  public final String title;
  public final String value;
  public final String valueUnit;
  
  /**
   * Returns a new wrap-content params object on each call, so each child can set its own margins
   * without touching another's.
   */
  public LinearLayout.LayoutParams getChildLayoutParams()
  {
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }
  
  public MenuItemView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    // Within the ResourceGroups.fabIds group, index 0 is the icon, 1 the title, 2 the value and 3
    // the unit; an attribute that is not given comes back as null.
    TypedArray ta = context.obtainStyledAttributes(attrs, ResourceGroups.fabIds);
    this.icon = ta.getDrawable(0);
    this.title = ta.getString(1);
    this.value = ta.getString(2);
    this.valueUnit = ta.getString(3);
    ta.recycle();
    
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    setPadding(getResources().getDimensionPixelSize(R.dimen.side_menu_item_start_padding),
            getResources().getDimensionPixelSize(R.dimen.side_menu_item_vertical_padding),
            getResources().getDimensionPixelSize(R.dimen.side_menu_item_end_padding),
            getResources().getDimensionPixelSize(R.dimen.side_menu_item_vertical_padding));
    
    ImageView iconView = new ImageView(context);
    LayoutParams iconLayoutParams = getChildLayoutParams();
    iconLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.side_menu_item_icon_margin);
    iconView.setLayoutParams(iconLayoutParams);
    addView(iconView);
    // A row without an icon attribute removes the icon view with GONE, so the title then starts at
    // the row's start padding plus its own start margin.
    if (this.icon != null) {
      DrawableCompat.setTintList(this.icon, ContextCompat.getColorStateList(context, R.color.text090));
      iconView.setImageDrawable(this.icon);
      iconView.setVisibility(VISIBLE);
    } else {
      iconView.setVisibility(GONE);
    }
    
    TextView titleView = new TextView(context);
    LayoutParams titleLayoutParams = getChildLayoutParams();
    titleLayoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.side_menu_item_title_vertical_margin);
    titleLayoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.side_menu_item_title_vertical_margin);
    titleLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.side_menu_item_title_start_margin);
    titleView.setLayoutParams(titleLayoutParams);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.body3_text));
    titleView.setTextColor(ContextCompat.getColor(context, R.color.text090));
    titleView.setLineSpacing(getResources().getDimension(R.dimen.body3_line_spacing), 1.0F);
    titleView.setIncludeFontPadding(false);
    titleView.setTypeface(ViewUtils.getTypefaceForText(context, this.title, ViewUtils.FontWeight.REGULAR));
    titleView.setText(this.title);
    addView(titleView);
    
    this.newBadgeView = new ImageView(context);
    LayoutParams newBadgeLayoutParams = getChildLayoutParams();
    newBadgeLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.side_menu_item_icon_margin);
    newBadgeLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.side_menu_item_icon_margin);
    this.newBadgeView.setLayoutParams(newBadgeLayoutParams);
    this.newBadgeView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icn_new_16));
    // INVISIBLE rather than GONE keeps the badge's space, so toggling it through setBadgeNew never
    // shifts the value and the unit.
    this.newBadgeView.setVisibility(INVISIBLE);
    addView(this.newBadgeView);
    
    this.valueView = new TextView(context);
    LayoutParams valueLayoutParams = getChildLayoutParams();
    // Weight 1 lets the value take the spare width, and END gravity pushes its text toward the
    // unit column.
    valueLayoutParams.weight = 1.0F;
    this.valueView.setLayoutParams(valueLayoutParams);
    this.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.body1_text));
    this.valueView.setTextColor(ContextCompat.getColor(context, R.color.main050));
    this.valueView.setLineSpacing(getResources().getDimension(R.dimen.body1_line_spacing), 1.0F);
    this.valueView.setIncludeFontPadding(false);
    this.valueView.setGravity(Gravity.END);
    // An empty value leaves the view GONE; a later setValue call makes it visible even for an
    // empty value, which then shows a hyphen.
    if (!TextUtils.isEmpty(this.value)) {
      setValue(this.value);
    } else {
      this.valueView.setVisibility(GONE);
    }
    addView(this.valueView);
    
    this.unitView = new TextView(context);
    LayoutParams unitLayoutParams = getChildLayoutParams();
    // The unit column has a fixed width, so the length of the unit text does not move where the
    // value ends.
    unitLayoutParams.width = getResources().getDimensionPixelSize(R.dimen.side_menu_item_value_unit_width);
    unitLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.side_menu_item_icon_margin);
    unitLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.side_menu_item_icon_margin);
    this.unitView.setLayoutParams(unitLayoutParams);
    this.unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.caption2_text));
    this.unitView.setTextColor(ContextCompat.getColor(context, R.color.text070));
    this.unitView.setLineSpacing(getResources().getDimension(R.dimen.caption2_line_spacing), 1.0F);
    this.unitView.setIncludeFontPadding(false);
    this.unitView.setGravity(Gravity.CENTER);
    // This runs after unitView is assigned, so the setter's null check passes and an empty unit
    // hides the view.
    setValueUnit(this.valueUnit);
    addView(this.unitView);
    
    ImageView rightArrowView = new ImageView(context);
    LayoutParams arrowLayoutParams = getChildLayoutParams();
    arrowLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.side_menu_item_right_arrow_start_margin);
    rightArrowView.setLayoutParams(arrowLayoutParams);
    Drawable rightArrowDrawable = ContextCompat.getDrawable(context, R.drawable.icn_arrow_right_16);
    if (rightArrowDrawable != null) {
      DrawableCompat.setTintList(rightArrowDrawable, ContextCompat.getColorStateList(context, R.color.text050));
      rightArrowView.setImageDrawable(rightArrowDrawable);
    }
    // The arrow is shown only when a unit attribute was given; it is held in no field, so later
    // setValueUnit calls leave it as it is.
    rightArrowView.setVisibility(TextUtils.isEmpty(this.valueUnit) ? GONE : VISIBLE);
    addView(rightArrowView);
    
    TypedValue outValue = new TypedValue();
    // Resolving the theme attribute to a resource id gives the row the theme's own press-feedback
    // background.
    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
    setBackgroundResource(outValue.resourceId);
  }
  
  public void setBadgeNew(boolean show)
  {
    if (this.newBadgeView != null) {
      this.newBadgeView.setVisibility(show ? VISIBLE : INVISIBLE);
    }
  }
  
  /**
   * A non-empty value is shown in a bold typeface picked for that text; an empty or null value
   * shows the hyphen string and keeps whatever typeface was set before.
   */
  public void setValue(String value)
  {
    if (this.valueView != null) {
      if (!TextUtils.isEmpty(value))
      {
        this.valueView.setTypeface(ViewUtils.getTypefaceForText(getContext(), value, ViewUtils.FontWeight.BOLD));
        this.valueView.setText(value);
      }
      else
      {
        this.valueView.setText(R.string.hyphen);
      }
      // Either branch leaves the view visible, which undoes the GONE set in the constructor when
      // the value attribute was empty.
      if (this.valueView.getVisibility() != View.VISIBLE) {
        this.valueView.setVisibility(View.VISIBLE);
      }
    }
  }
  
  /**
   * A non-empty unit gets a regular typeface and is shown; an empty or null unit hides the view
   * with GONE and leaves its old text in place.
   */
  public void setValueUnit(String valueUnit)
  {
    if (this.unitView != null) {
      if (!TextUtils.isEmpty(valueUnit))
      {
        this.unitView.setTypeface(ViewUtils.getTypefaceForText(getContext(), valueUnit, ViewUtils.FontWeight.REGULAR));
        this.unitView.setText(valueUnit);
        this.unitView.setVisibility(View.VISIBLE);
      }
      else
      {
        this.unitView.setVisibility(View.GONE);
      }
    }
  }
}
