package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView whose text wraps at any character instead of at spaces.
 */
public class CharacterWrapTextView
  extends AppCompatTextView
{
  public CharacterWrapTextView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
  }
  
  // Spaces become non-breaking spaces so lines are not broken at word boundaries.
  public final void setText(CharSequence text, TextView.BufferType type)
  {
    // The text is converted with toString, so spans or styling on incoming text are dropped; a
    // null text clears the view as in a plain text view.
    super.setText(text == null ? null : text.toString().replaceAll(" ", "\u00A0"), type);
  }
}
