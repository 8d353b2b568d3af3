/*
 * Hops focus between linked input fields using the length limit and input type read from the
 * android-namespace layout attributes. A text watcher fires IME_ACTION_NEXT once the text is long
 * enough. onKeyDown sends a delete at the start back to upFocusView and sends a digit typed at the
 * limit forward to downFocusView. Both neighbor views stay null until setDialog resolves them, so
 * the key hops do nothing before that call.
 */
package com.velmevia.mobile.design.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Special MP EditText with limited length
 */
public class MPEditText extends EditText {
    public View upFocusView;
    public View downFocusView;
    public int maxLength = Integer.MAX_VALUE;
    public int inputType = InputType.TYPE_NULL;

    public MPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // When an attribute is absent the field gets no limit (Integer.MAX_VALUE) and TYPE_NULL,
        // which the watcher treats as a non-text class.
        maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", Integer.MAX_VALUE);
        inputType = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "inputType", InputType.TYPE_NULL);

        addTextChangedListener(new MaxLengthWatcher());
    }

    @Override
    public int getInputType() {
        return inputType;
    }

    public int getMaxLength() {
        return maxLength;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && (length() == 0 || getSelectionStart() == 0)) {

            // Returning true consumes the key; with no neighbor set, the key falls through to the
            // base handling.
            if (upFocusView != null) {
                if (upFocusView instanceof EditText) {
                    ((EditText) upFocusView).setSelection(((EditText) upFocusView).length());
                }

                upFocusView.requestFocus();
                return true;
            }
        }

        if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) && length() == getMaxLength()) {

            if (downFocusView != null) {
                if (downFocusView instanceof EditText) {
                    ((EditText) downFocusView).setSelection(((EditText) downFocusView).length());
                }

                downFocusView.requestFocus();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Resolves the previous and next focus views from the dialog
     *
     * @param dialog Dialog
     */
    public void setDialog(Dialog dialog) {
        // findViewById gives null when the id is not in the dialog, which leaves that hop
        // disabled.
        upFocusView = dialog.findViewById(getNextFocusUpId());
        downFocusView = dialog.findViewById(getNextFocusDownId());
    }

    /**
     * Moves on to the next field once the maximum length is reached
     */
    public class MaxLengthWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Non-text classes advance when the length reaches the limit, e.g. maxLength 4 on a
            // number field moves on at the fourth digit; text fields advance only past the limit,
            // at the fifth character.
            if (editable.length() >= getMaxLength() && (getInputType() & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) {
                onEditorAction(EditorInfo.IME_ACTION_NEXT);
            }

            if (editable.length() > getMaxLength() && (getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
                onEditorAction(EditorInfo.IME_ACTION_NEXT);
            }
        }
    }
}
