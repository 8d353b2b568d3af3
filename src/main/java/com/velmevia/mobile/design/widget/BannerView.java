/*
 * Builds a rounded, outlined banner row that holds a text label followed by a right-arrow icon,
 * styled from four color attributes with theme colors as fallbacks. The constructor reads the
 * colors, sets padding and draws the background once, then creates the text view and the arrow.
 * highlight later replaces the whole label text and marks the first match of a substring in the
 * highlight color, underlined and in a bold typeface. The background and label color are applied
 * only in the constructor, so later writes to strokeColor, backgroundColor or textColor change
 * nothing on screen, while highlightColor is read on each highlight call.
 */
package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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

public class BannerView
  extends LinearLayout
{
  public final TextView textView;
  public int strokeColor;
  public int backgroundColor;
  public int textColor;
  public int highlightColor;
  
  public BannerView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    // Reads the colors by index from the ResourceGroups.tabIds group: index 1 is the stroke, 0 the
    // background, 2 the text and 3 the highlight, and each falls back to a theme color when unset.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceGroups.tabIds);
    this.strokeColor = typedArray.getColor(1, ContextCompat.getColor(context, R.color.main020));
    this.backgroundColor = typedArray.getColor(0, ContextCompat.getColor(context, R.color.main010));
    this.textColor = typedArray.getColor(2, ContextCompat.getColor(context, R.color.text090));
    this.highlightColor = typedArray.getColor(3, ContextCompat.getColor(context, R.color.main050));
    // The array is recycled here, so no attribute can be read from it after this point.
    typedArray.recycle();
    
    setOrientation(HORIZONTAL);
    setGravity(Gravity.CENTER_VERTICAL);
    setPadding(
      getResources().getDimensionPixelSize(R.dimen.banner_view_padding_start), 
      getResources().getDimensionPixelSize(R.dimen.banner_view_padding_vertical), 
      getResources().getDimensionPixelSize(R.dimen.banner_view_padding_end), 
      getResources().getDimensionPixelSize(R.dimen.banner_view_padding_vertical));
    // A color value of 0, which is what an attribute set to fully transparent yields, is replaced
    // by the theme color, so the drawn stroke and fill are never transparent.
    if (this.strokeColor == 0) {
      this.strokeColor = ContextCompat.getColor(context, R.color.main020);
    }
    if (this.backgroundColor == 0) {
      this.backgroundColor = ContextCompat.getColor(context, R.color.main010);
    }
    GradientDrawable drawable = new GradientDrawable();
    drawable.setCornerRadius(getResources().getDimensionPixelSize(R.dimen.banner_view_radius));
    drawable.setStroke(getResources().getDimensionPixelSize(R.dimen.banner_view_stroke_width), this.strokeColor);
    drawable.setColor(this.backgroundColor);
    setBackground(drawable);
    
    this.textView = new TextView(context);
    LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // Weight 1 gives the text all spare width in the row, which keeps the arrow at the end edge.
    textLayoutParams.weight = 1.0F;
    textLayoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.banner_view_arrow_start_margin);
    this.textView.setLayoutParams(textLayoutParams);
    if (this.textColor == 0) {
      this.textColor = ContextCompat.getColor(context, R.color.text090);
    }
    this.textView.setTextColor(this.textColor);
    // The dimension is used as raw pixels and not scaled
    // again.
    this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.caption2_text));
    this.textView.setLineSpacing(getResources().getDimension(R.dimen.caption2_line_spacing), 1.0F);
    this.textView.setIncludeFontPadding(false);
    this.textView.setTypeface(ViewUtils.getTypeface(context, ViewUtils.FontWeight.REGULAR, true));
    addView(this.textView);
    
    ImageView imageView = new ImageView(context);
    imageView.setImageResource(R.drawable.icn_arrow_right_16);
    // The arrow is tinted with the same resolved text color as the label, so the two always match.
    imageView.setImageTintList(ColorStateList.valueOf(this.textColor));
    addView(imageView);
  }
  
  public final void highlight(String text, String highlightText)
  {
    SpannableStringBuilder builder = new SpannableStringBuilder(text);
    // Only the first occurrence is found; for example, text "Pay 10 now" with highlightText "10"
    // gives startIndex 4, and every span then covers 4 to 6.
    int startIndex = text.indexOf(highlightText);
    
    // A missing match gives -1 and is skipped.
    if (startIndex >= 0) {
      Context context = getContext();
      // Without a context the text is still shown, only without any marking.
      if (context != null)
      {
        Typeface typeface = ViewUtils.getTypefaceForText(context, highlightText, ViewUtils.FontWeight.BOLD);
        // A highlight color of 0, whether it came from the attribute or from a later write to the
        // field, is replaced by the theme color on first use.
        if (this.highlightColor == 0) {
          this.highlightColor = ContextCompat.getColor(context, R.color.main050);
        }
        
        builder.setSpan(new ForegroundColorSpan(this.highlightColor), startIndex, startIndex + highlightText.length(), 0);
        builder.setSpan(new UnderlineSpan(), startIndex, startIndex + highlightText.length(), 0);
        builder.setSpan(new app.ui.support.TypefaceSpan(typeface), startIndex, startIndex + highlightText.length(), 0);
      }
    }
    
    // This runs on every path, so each call replaces the label's whole content, marked or not.
    this.textView.setText(builder);
  }
}
