/*
 * Input filter that turns a typed newline into a space.
 */
package com.velmevia.mobile.design.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class NewlineInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        // True only when the inserted text is exactly one newline; any other text returns null and
        // is kept unchanged.
        if (Pattern.matches("\n", charSequence)) {
            return charSequence.toString().replaceAll("\n", " ");
        }
        return null;
    }
}
