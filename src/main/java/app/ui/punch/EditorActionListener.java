/*
 * Runs a stored Runnable when the editor reports one specific action id and returns true so the
 * event counts as consumed. Any other id, or a null action, returns false so default handling
 * proceeds.
 */
package app.ui.punch;

import android.view.KeyEvent;
import android.widget.TextView;

public final class EditorActionListener implements TextView.OnEditorActionListener {

    public final int actionId;
    public final Runnable action;

    public EditorActionListener(final int actionId, final Runnable action) {
        this.actionId = actionId;
        this.action = action;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent event) {
        if (actionId == this.actionId && null != action) {
            action.run();
            return true;
        }
        return false;
    }
}
