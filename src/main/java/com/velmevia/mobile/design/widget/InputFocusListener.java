package com.velmevia.mobile.design.widget;

import android.text.TextUtils;
import android.view.View;

import com.velmevia.mobile.R;

import app.ui.punch.ClearTextListener;

/**
 * Focus changes of a TextField's editor: the clear icon shows only while the field is focused and
 * has text, and the listener hears the new focus state (losing focus is when callers validate).
 */
public final class InputFocusListener implements View.OnFocusChangeListener {

    public final TextField field;

    public InputFocusListener(TextField field) {
        this.field = field;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && !TextUtils.isEmpty(field.getInputString())) {
            field.showIcon(R.drawable.icn_delete_24, new ClearTextListener(field, 1));
        } else {
            field.iconView.setVisibility(View.GONE);
        }
        if (field.eventListener != null) {
            field.eventListener.onLockedInputClick(hasFocus);
        }
    }
}
