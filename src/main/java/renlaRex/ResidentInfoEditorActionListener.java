/*
 * Hides the soft keyboard when the IME Done action fires in the resident info form.
 */
package renlaRex;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velmevia.mobile.parkinglot.reg.resident.CymeRioInfoActivity;

public final class ResidentInfoEditorActionListener implements TextView.OnEditorActionListener {
    public final CymeRioInfoActivity activity;

    public ResidentInfoEditorActionListener(CymeRioInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int keyCode, KeyEvent keyEvent) {
        // keyCode actually carries the editor action id; returning true marks Done as handled, and
        // false leaves other actions to the default handling.
        if (EditorInfo.IME_ACTION_DONE == keyCode) {
            final CymeRioInfoActivity currentActivity = activity;
            currentActivity.inputMethodManager.hideSoftInputFromWindow(currentActivity.descriptionField.getWindowToken(), 0);
            return true;
        }
        return false;
    }
}
