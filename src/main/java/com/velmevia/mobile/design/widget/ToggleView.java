/*
 * Switch that keeps its change listener in a field so it can be detached and restored around state
 * changes that should not notify it.
 */
package com.velmevia.mobile.design.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

public class ToggleView extends SwitchCompat {
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;
    public ToggleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Changes the checked state without calling the listener, then reattaches the stored one.
     */
    public final void setCheckedSilently(boolean checked) {
        super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Restoring saved state can change the checked value; detaching first keeps that change
        // from reaching the listener.
        super.setOnCheckedChangeListener(null);
        super.onRestoreInstanceState(state);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener obj) {
        // Stored so the silent paths above can reinstall it.
        checkedChangeListener = obj;
        super.setOnCheckedChangeListener(obj);
    }
}
