/*
 * Shows a centered vertical stack of an icon above a short message. The constructor first reads
 * the icon and text attributes into fields, then builds the image view and the text view from
 * them. After that, the setters change the child views directly. The message's typeface is picked
 * from the text itself each time the text is set.
 */
package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevia.mobile.R;

import app.common.ViewUtils;
import androidx.core.content.ContextCompat;
import resources.ResourceGroups;
import android.util.TypedValue;
import android.view.Gravity;

public class EmptyView
  extends LinearLayout
{
  public final ImageView iconView;
  public final TextView textView;
  public Drawable icon;
  public String text;
  
  public EmptyView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    // Attributes must be read before the children are built, because the icon and text fields they
    // fill are used below.
    setAttributes(attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    
    Context context2 = getContext();
    
    this.iconView = new ImageView(context2);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    layoutParams.bottomMargin = ViewUtils.dpToPx(8.0F);
    this.iconView.setLayoutParams(layoutParams);
    // With no icon attribute the image view is still added, just empty, so its 8 dp bottom margin
    // still applies above the text.
    if (this.icon != null) {
      this.iconView.setImageDrawable(this.icon);
    }
    addView(this.iconView);
    
    this.textView = new TextView(context2);
    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // The same 24 dp margin on both sides keeps wrapped lines clear of the edges while the text
    // stays centered between them.
    int horizontalOffset = ViewUtils.dpToPx(24.0F);
    textLayoutParams.setMargins(horizontalOffset, 0, horizontalOffset, 0);
    this.textView.setLayoutParams(textLayoutParams);
    this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.caption1_text));
    this.textView.setGravity(Gravity.CENTER);
    this.textView.setLineSpacing(getResources().getDimension(R.dimen.caption1_line_spacing), 1.0F);
    this.textView.setIncludeFontPadding(false);
    this.textView.setTextColor(ContextCompat.getColor(context2, R.color.text070));
    this.textView.setText(this.text);
    this.textView.setTypeface(ViewUtils.getTypefaceForText(getContext(), this.text, ViewUtils.FontWeight.REGULAR));
    addView(this.textView);
  }
  
  private void setAttributes(AttributeSet attrs)
  {
    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, ResourceGroups.labelIds);
    this.icon = typedArray.getDrawable(0);
    this.text = typedArray.getString(1);
    typedArray.recycle();
  }
  
  /**
   * This changes only the shown image; the icon field still holds the drawable read from the
   * attribute.
   */
  public void setImageResource(int resId)
  {
    this.iconView.setImageResource(resId);
  }
  
  public void setImageVisibility(boolean visible)
  {
    ViewUtils.setVisible(this.iconView, visible);
  }
  
  public void setText(int id)
  {
    setText(getContext().getString(id));
  }
  
  public void setText(String text)
  {
    // The field, the shown text and the typeface are updated together, so the typeface always
    // matches the current text.
    this.text = text;
    this.textView.setText(this.text);
    this.textView.setTypeface(ViewUtils.getTypefaceForText(getContext(), this.text, ViewUtils.FontWeight.REGULAR));
  }
}
