package com.velmevia.mobile.design.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.velmevia.mobile.R;

import app.ui.punch.ClearTextListener;

/**
 * Follows user edits of a TextField: refreshes the hint and typeface, shows the clear icon while
 * there is text, and reports the text to the field's listener. Programmatic text changes detach
 * this watcher (see TextField.setTextAndCursor), so only user edits arrive here.
 */
public final class InputTextWatcher implements TextWatcher {

    public final TextField field;

    public InputTextWatcher(TextField field) {
        this.field = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        field.updateInputTypeface();
        if (s.length() > 0) {
            field.showIcon(R.drawable.icn_delete_24, new ClearTextListener(field, 1));
        } else {
            field.iconView.setVisibility(View.GONE);
        }
        if (field.eventListener != null) {
            field.eventListener.onTextCommitted(s);
        }
    }
}
