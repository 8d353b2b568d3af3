/*
 * Supplies a Typeface, picking the bold or regular face by the flag.
 */
package font;

import android.graphics.Typeface;

public interface TypefaceProvider {
    Typeface getTypeface(boolean bold);
}
