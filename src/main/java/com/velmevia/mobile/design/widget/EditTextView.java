package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit field that reports the back key to a listener before the input method consumes it.
 */
public class EditTextView
  extends AppCompatEditText
{
  public int inputType;
  public BackPressListener eventListener;
  
  public EditTextView(Context context, AttributeSet attributeSet)
  {
    this(context, attributeSet, 0);
  }
  
  public EditTextView(Context context, AttributeSet attributeSet, int defStyleAttr)
  {
    super(context, attributeSet);
  }
  
  public final boolean onKeyPreIme(int keyCode, KeyEvent keyEvent)
  {
    // The listener fires once per back key press, on the up event, and the key is
    // still passed on to the superclass.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_UP)
      && (this.eventListener != null)) {
      this.eventListener.onBackPressed();
    }
    return super.onKeyPreIme(keyCode, keyEvent);
  }
  
  // For type 6 the selection is kept before the last character.
  public final void onSelectionChanged(int selStart, int selEnd)
  {
    super.onSelectionChanged(selStart, selEnd);
    // Only a caret or selection reaching the very end is pulled back by one; for a 3-character
    // text a caret at 3 moves to 2.
    if ((this.inputType == 6) && 
      (selEnd > 0) && (length() == selEnd)) {
      if (selStart == selEnd) {
        // setSelection re-enters this method, but the new end is below length(), so the adjustment
        // does not repeat.
        setSelection(selEnd - 1);
      } else {
        setSelection(selStart, selEnd - 1);
      }
    }
  }
  
  public void setEventListener(BackPressListener eventListener)
  {
    this.eventListener = eventListener;
  }
  
  public void setType(int inputType)
  {
    this.inputType = inputType;
  }
  
  public interface BackPressListener
  {
    void onBackPressed();
  }
}
