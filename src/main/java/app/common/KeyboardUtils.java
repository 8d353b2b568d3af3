/*
 * Shows the soft keyboard after a short delay and posts the hide action onto a view's message
 * queue, so neither runs at once.
 */
package app.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.ticket4.ActionRunnable;

public final class KeyboardUtils {

    public static void postHideKeyboard(View view) {
        // A null view is ignored.
        if (view != null) view.post(new ActionRunnable(9, view));
    }

    public static void showKeyboardDelayed(EditText editText) {
        // After 50 ms, focus is requested first so the soft keyboard has a target view; if the
        // input service is missing, nothing is shown.
        if (editText != null) editText.postDelayed(() -> {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.showSoftInput(editText, 0);
        }, 50L);
    }

}
