/*
 * Builds a top bar as a row of a back button, a title, an action icon, a trailing icon and a
 * trailing text button, styled from attributes of the ResourceGroups.toolbarIds group. The
 * constructor reads the attributes, then creates and adds the children in that order. Each click
 * handler reads the listener field at click time, so setEventListener may be called before or
 * after the views are built. setTitleAlignment, which the constructor calls once the back button
 * and title exist, switches between a centered title without a back button and a start-aligned
 * title with one. The remaining setters change the title text and the text button's label,
 * visibility and enabled state.
 */
package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevia.mobile.R;

import app.common.ViewUtils;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import resources.ResourceGroups;

public class NavigationBarView
  extends LinearLayout
{
  public final ImageButton backButton;
  public final TextView titleView;
  public final ImageView endButton;
  public final TextView btnTextView;
  public final int textColor;
  public final int btnTextColor;
  public Drawable leftIcon;
  public final Drawable rightIcon;
  public final Drawable endIcon;
  public String title;
  public String btnLabel;
  public int titleAlignment = 0;
  public NavigationListener listener;
  
  /**
   * Returns a new wrap-content params object on each call.
   */
  public LinearLayout.LayoutParams getChildLayoutParams()
  {
    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }
  
  public NavigationBarView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    // Index 20 is the back icon, 21 the title, 22 the alignment and 23 the color for the title and
    // back icon; indexes 2 to 5 are the action icon, the end icon, the button label and the button
    // color.
    TypedArray ta = context.obtainStyledAttributes(attrs, ResourceGroups.toolbarIds);
    this.leftIcon = ta.getDrawable(20);
    this.title = ta.getString(21);
    this.textColor = ta.getColor(23, ContextCompat.getColor(context, R.color.text090));
    this.titleAlignment = ta.getInteger(22, 0);
    this.rightIcon = ta.getDrawable(2);
    this.endIcon = ta.getDrawable(3);
    this.btnLabel = ta.getString(4);
    this.btnTextColor = ta.getColor(5, ContextCompat.getColor(context, R.color.text090));
    ta.recycle();
    
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    
    // Without a back icon attribute the bundled left arrow is used, so leftIcon is set before the
    // mutate call below.
    if (this.leftIcon == null) {
      this.leftIcon = ContextCompat.getDrawable(context, R.drawable.icn_arrow_left_24);
    }
    
    backButton = new ImageButton(context);
    backButton.setOnClickListener(v -> { if (listener != null) listener.onBackClick(); });
    int iconPadding = getResources().getDimensionPixelSize(R.dimen.navigation_bar_view_back_icon_padding);
    backButton.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
    LinearLayout.LayoutParams buttonLayoutParams = getChildLayoutParams();
    buttonLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.navigation_bar_view_title_default_start_margin);
    backButton.setLayoutParams(buttonLayoutParams);
    // mutate gives this bar its own drawable state, so tinting it with the title color does not
    // recolor other users of the same drawable.
    this.leftIcon = this.leftIcon.mutate();
    DrawableCompat.setTint(this.leftIcon, this.textColor);
    backButton.setImageDrawable(this.leftIcon);
    setBackgroundBorderless(backButton);
    addView(backButton);
    
    int actionSidePadding = getResources().getDimensionPixelSize(R.dimen.navigation_bar_view_action_btn_horizontal_padding);
    int actionVerticalPadding = getResources().getDimensionPixelSize(R.dimen.navigation_bar_view_action_btn_vertical_padding);
    
    titleView = new TextView(context);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.body3_text));
    titleView.setTextColor(this.textColor);
    titleView.setLineSpacing(getResources().getDimension(R.dimen.body3_line_spacing), 1.0F);
    titleView.setIncludeFontPadding(false);
    
    LayoutParams minLeft = getChildLayoutParams();
    // The title is as tall as the bar, and weight 1 gives it all spare width, which pushes the
    // action and trailing buttons to the end.
    minLeft.height = getResources().getDimensionPixelSize(R.dimen.navigation_bar_view_height);
    minLeft.weight = 1.0F;
    minLeft.rightMargin = actionSidePadding;
    titleView.setLayoutParams(minLeft);
    
    // An empty title leaves the text unset, but the typeface is still picked from this.title.
    if (!TextUtils.isEmpty(this.title)) {
      titleView.setText(this.title);
    }
    titleView.setTypeface(ViewUtils.getTypefaceForText(context, this.title, ViewUtils.FontWeight.REGULAR));
    addView(titleView);
    // This must run after titleView and backButton exist, because the setter changes both.
    setTitleAlignment(this.titleAlignment);
    
    ImageView rightActionView = new ImageView(context);
    rightActionView.setOnClickListener(v -> { if (listener != null) listener.onActionClick(); });
    rightActionView.setPadding(actionSidePadding, actionVerticalPadding, actionSidePadding, actionVerticalPadding);
    setBackgroundBorderless(rightActionView);
    // The action icon is tinted with a fixed color list rather than textColor and stays GONE when
    // no icon is given; no setter here changes it afterwards.
    if (this.rightIcon != null) {
      DrawableCompat.setTintList(this.rightIcon, ContextCompat.getColorStateList(context, R.color.text090));
      rightActionView.setImageDrawable(this.rightIcon);
      rightActionView.setVisibility(VISIBLE);
    } else {
      rightActionView.setVisibility(GONE);
    }
    addView(rightActionView);
    
    this.endButton = new ImageView(context);
    // The end icon and the text button share the trailing slot and report the same click.
    this.endButton.setOnClickListener(v -> { if (listener != null) listener.onTextClick(); });
    LayoutParams endButtonLayoutParams = getChildLayoutParams();
    endButtonLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.navigation_bar_view_end_margin);
    this.endButton.setLayoutParams(endButtonLayoutParams);
    this.endButton.setPadding(actionSidePadding, actionVerticalPadding, actionSidePadding, actionVerticalPadding);
    // Without an end icon the end button starts GONE; setBtnIconVisibility can show it later, but
    // it then has no image.
    if (this.endIcon != null) {
      DrawableCompat.setTintList(this.endIcon, ContextCompat.getColorStateList(context, R.color.text090));
      this.endButton.setImageDrawable(this.endIcon);
      this.endButton.setVisibility(VISIBLE);
    } else {
      this.endButton.setVisibility(GONE);
    }
    setBackgroundBorderless(this.endButton);
    addView(this.endButton);
    
    btnTextView = new TextView(context);
    btnTextView.setOnClickListener(v -> { if (listener != null) listener.onTextClick(); });
    getChildLayoutParams().rightMargin = getResources().getDimensionPixelSize(R.dimen.navigation_bar_view_end_margin);
    btnTextView.setLayoutParams(endButtonLayoutParams);
    btnTextView.setPadding(actionSidePadding, actionVerticalPadding, actionSidePadding, actionVerticalPadding);
    btnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.caption2_text));
    btnTextView.setTextColor(this.btnTextColor);
    btnTextView.setLineSpacing(getResources().getDimension(R.dimen.caption2_line_spacing), 1.0F);
    btnTextView.setIncludeFontPadding(false);
    btnTextView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
    setBackgroundBorderless(btnTextView);
    btnTextView.setText(this.btnLabel);
    // As in setBtnText, the text button is shown only for a non-empty label.
    setBtnTextVisibility(!TextUtils.isEmpty(this.btnLabel));
    btnTextView.setTypeface(ViewUtils.getTypefaceForText(context, this.btnLabel, ViewUtils.FontWeight.REGULAR));
    addView(btnTextView);
  }
  
  public void setBtnIconVisibility(boolean visible)
  {
    ViewUtils.setVisible(endButton, visible);
  }
  
  public void setBtnText(int id)
  {
    setBtnText(getContext().getString(id));
  }
  
  /**
   * Both flags are set together, so a disabled button also ignores clicks.
   */
  public void setBtnTextEnabled(boolean enabled)
  {
    if (btnTextView != null) {
      btnTextView.setClickable(enabled);
      btnTextView.setEnabled(enabled);
    }
  }
  
  public void setBtnTextVisibility(boolean visible)
  {
    ViewUtils.setVisible(btnTextView, visible);
  }
  
  public void setEventListener(NavigationListener listener)
  {
    this.listener = listener;
  }
  
  public void setTitle(int id)
  {
    setTitle(getContext().getString(id));
  }
  
  // Alignment 1 centers the title and hides the back button.
  public void setTitleAlignment(int alignment)
  {
    this.titleAlignment = alignment;
    // Any value other than 1 gives start-aligned, vertically centered text and shows the back
    // button.
    if (alignment == 1) {
      titleView.setGravity(Gravity.CENTER);
      // A centered title is offset by the title-center start padding; start alignment resets that
      // padding to zero.
      titleView.setPadding(getResources().getDimensionPixelSize(R.dimen.navigation_bar_view_title_center_start_margin), 0, 0, 0);
    } else {
      titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      titleView.setPadding(0, 0, 0, 0);
    }
    ViewUtils.setVisible(backButton, alignment != 1);
  }
  
  /**
   * Changing the label also updates visibility: an empty or null label hides the button. The
   * typeface is not picked again for the new text.
   */
  public void setBtnText(String btnLabel)
  {
    this.btnLabel = btnLabel;
    btnTextView.setText(this.btnLabel);
    setBtnTextVisibility(!TextUtils.isEmpty(this.btnLabel));
  }
  
  /**
   * Only the text changes: the typeface picked from the constructor's title stays, and an empty
   * title clears the view.
   */
  public void setTitle(String title)
  {
    this.title = title;
    titleView.setText(this.title);
  }
  
  /**
   * Resolves the theme's borderless selectable background to a resource id, so each tapped control
   * shows the theme's unbounded press feedback.
   */
  private void setBackgroundBorderless(View view)
  {
    TypedValue outValue = new TypedValue();
    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
    view.setBackgroundResource(outValue.resourceId);
  }
  
  /**
   * onTextClick serves both the end icon and the text button, onActionClick the action icon, and
   * onBackClick the back button.
   */
  public interface NavigationListener
  {
    void onBackClick();
    
    void onTextClick();
    
    void onActionClick();
  }
}
