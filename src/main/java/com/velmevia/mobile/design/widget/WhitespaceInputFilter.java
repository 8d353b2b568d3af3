/*
 * Input filter that drops a single typed space.
 */
package com.velmevia.mobile.design.widget;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

public final class WhitespaceInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
        // True only when the inserted text is exactly one whitespace character; only spaces are
        // removed, so " " becomes empty while a lone tab passes unchanged.
        if (Pattern.matches("\\s", charSequence)) {
            return charSequence.toString().replaceAll(" ", "");
        }
        return null;
    }
}
